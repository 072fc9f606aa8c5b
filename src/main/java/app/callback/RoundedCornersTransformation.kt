/*
 * Draws a source bitmap into a pooled bitmap of the requested size, clipped to a rounded rectangle
 * inset from every edge. It then strokes the same rounded outline as a border when border is above
 * 0. Every constructor value also goes into the disk cache key, so each different combination is
 * cached separately.
 */
package app.callback

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide transformation for flag images: the picture shrunk by inset on every side, its corners
 * rounded by radius, with a border line of the given width and colour.
 */
class RoundedCornersTransformation(
    context: Context,
    private val radius: Int,
    private val border: Int,
    private val cornerType: Int,
    private val borderColor: Int,
    private val inset: Int
) : BitmapTransformation() {

    enum class CornerType { ALL }

    /**
     * Stores only the enum's ordinal, so ALL reaches the cache key as 0.
     */
    constructor(context: Context, radius: Int, border: Int, cornerType: CornerType, borderColor: Int, inset: Int) :
        this(context, radius, border, cornerType.ordinal, borderColor, inset)

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Glide's pool.get hands back a cleared bitmap, so the area outside the rounded rectangle
        // stays transparent.
        val out = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        // Example: outWidth 100, outHeight 60 and inset 2 give the rectangle 2,2 to 98,58, so the
        // picture is scaled to 96 by 56.
        val rect = RectF(inset.toFloat(), inset.toFloat(), (outWidth - inset).toFloat(), (outHeight - inset).toFloat())
        val path = Path()
        path.addRoundRect(rect, radius.toFloat(), radius.toFloat(), Path.Direction.CW)
        // save and restore confine the clip to the picture, so the border drawn next is not
        // clipped; its stroke straddles the path, with half of it outside the rectangle.
        canvas.save()
        canvas.clipPath(path)
        canvas.drawBitmap(toTransform, null, rect, Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG))
        canvas.restore()
        if (border > 0) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = border.toFloat()
            paint.color = borderColor
            canvas.drawPath(path, paint)
        }
        return out
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("RoundedCorners($radius,$border,$cornerType,$borderColor,$inset)".toByteArray())
    }
}
