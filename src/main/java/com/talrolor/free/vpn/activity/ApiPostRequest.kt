/*
 * Wraps a Volley JSON POST so that callers supply only the body, URL and listeners, and device
 * headers are attached when Volley builds the HTTP request.
 */
package com.talrolor.free.vpn.activity

import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.Response
import com.talrolor.free.vpn.utils.DeviceUtils

import com.android.volley.toolbox.JsonObjectRequest

import org.json.JSONObject

/**
 * POST request sending params as a JSON body; every request carries DeviceUtils.getHeaders().
 */
class ApiPostRequest(
    params: JSONObject,
    url: String,
    success: Response.Listener<JSONObject>,
    error: Response.ErrorListener
) : JsonObjectRequest(Request.Method.POST, url, params, success, error) {

    @Throws(AuthFailureError::class)
    override fun getHeaders(): Map<String, String> {
        // Volley calls this when it sends the request, and the map returned by DeviceUtils
        // replaces the default empty header map.
        return DeviceUtils.getHeaders()
    }
}
