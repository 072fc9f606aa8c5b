/*
 * Extends Glide's RequestBuilder so that chained calls keep the GlideRequest type: most overrides
 * call the superclass method of the same name and cast the result. The load overloads instead
 * assign the model to Lli1ttll, set iLtL1Illl1 and return this; the Bitmap overload also applies
 * an options object. addListener appends to tIiLlL, creating the list on first use. clone and
 * i11ltlt_5 both return a copy produced by the superclass clone.
 */
package com.talrolor.free.vpn.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

import lLI1iLlLl1.ilitI_2;
import lLI1iLlLl1.lI1I_2;

import tit1tl1LlI.tLll1I11I_2;

public class GlideRequest<TranscodeType> extends RequestBuilder {
    public GlideRequest(ilitI_2 glide, lI1I_2 requestManager,
                        Class cls, Context context) {
        super(glide, requestManager, cls, context);
    }

    @Override
    public tt111l.lltiLLI1_2 I1lliI1(int width, int height) {
        return (GlideRequest) super.I1lliI1(width, height);
    }

    @Override
    public tt111l.lltiLLI1_2 II1ii1l(Class type) {
        return (GlideRequest) super.II1ii1l(type);
    }

    @Override
    public tt111l.lltiLLI1_2 IL1IL1It(boolean enabled) {
        return (GlideRequest) super.IL1IL1It(enabled);
    }

    @Override
    public tt111l.lltiLLI1_2 LI1i1II() {
        return (GlideRequest) super.LI1i1II();
    }

    @Override
    public tt111l.lltiLLI1_2 LIltIiI(tI1lt.i11ltlt_2 option) {
        return (GlideRequest) super.LIltIiI(option);
    }

    @Override
    public RequestBuilder i111tiiti_3(tt111l.lltiLLI1_2 options) {
        return (GlideRequest) super.i111tiiti_3(options);
    }

    @Override
    public tt111l.lltiLLI1_2 i11ltlt_5() {
        return clone();
    }

    // Stores the model and marks it as set.
    @Override
    public RequestBuilder load(Object model) {
        // The model is stored as given with no check, so a null model is accepted and marked as
        // set.
        Lli1ttll = model;
        iLtL1Illl1 = true;
        return this;
    }

    @Override
    public RequestBuilder load(String string) {
        Lli1ttll = string;
        iLtL1Illl1 = true;
        return this;
    }

    @Override
    public tt111l.lltiLLI1_2 il1LIt(lt1i11tltI.lI1I_2 strategy) {
        return (GlideRequest) super.il1LIt(strategy);
    }

    @Override
    public RequestBuilder addListener(tt111l.II1ii1l_2 listener) {
        // A null listener is skipped; adding the same listener twice stores it twice.
        if (listener != null) {
            if (tIiLlL == null) {
                tIiLlL = new ArrayList<>();
            }
            tIiLlL.add(listener);
        }
        return this;
    }

    @Override
    public tt111l.lltiLLI1_2 ilitI(tLll1I11I_2 cacheStrategy) {
        return (GlideRequest) super.ilitI(cacheStrategy);
    }

    @Override
    public tt111l.lltiLLI1_2 l1t11lIIL(com.bumptech.glide.lltiLLI1_2 priority) {
        return (GlideRequest) super.l1t11lIIL(priority);
    }

    @Override
    public tt111l.lltiLLI1_2 lI1I() {
        return (GlideRequest) super.lI1I();
    }

    @Override
    public tt111l.lltiLLI1_2 lltiLLI1(tt111l.lltiLLI1_2 options) {
        // Unlike its neighbours, this override delegates to i111tiiti_3 rather than a superclass
        // method of its own name.
        return (GlideRequest) super.i111tiiti_3(options);
    }

    @Override
    public tt111l.lltiLLI1_2 lt1lt(boolean enabled) {
        return (GlideRequest) super.lt1lt(enabled);
    }

    // Bitmaps are loaded without disk caching.
    @Override
    public RequestBuilder load(Bitmap bitmap) {
        Lli1ttll = bitmap;
        iLtL1Illl1 = true;
        // Unlike the other load overloads, this one also passes an options object built from
        // tLll1I11I_2.lltiLLI1 through i111tiiti_3 and returns that call's result cast to
        // GlideRequest.
        return (GlideRequest) i111tiiti_3(tt111l.ilitI_2.ilIlL1Ltl(tLll1I11I_2.lltiLLI1));
    }

    @Override
    public tt111l.lltiLLI1_2 tLll1I11I() {
        return (GlideRequest) super.tLll1I11I();
    }

    @Override
    public GlideRequest<TranscodeType> clone() {
        // The covariant return type keeps TranscodeType, so callers of clone need no cast.
        return (GlideRequest) super.clone();
    }

    @Override
    public tt111l.lltiLLI1_2 tt1lLt(tI1lt.II1ii1l_2 option, Object value) {
        return (GlideRequest) super.tt1lLt(option, value);
    }
}
