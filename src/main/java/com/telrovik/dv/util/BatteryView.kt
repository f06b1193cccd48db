/*
 * Draws a battery icon that scales to the view's size: a filled positive tip on the right, a
 * stroked rounded body, and an inner bar whose width follows the stored level. setBatteryLevel
 * clamps the level and requests a redraw, and onDraw recomputes every shape from width and height
 * each time it runs. A single Paint is reused for all three shapes, so each draw step depends on
 * the colour and style left behind by the step before it.
 */
package com.telrovik.dv.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class BatteryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) { // 明确父类构造函数参数
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Kept within 0..100 by setBatteryLevel; 0 is the only value that hides the bar and turns the
     * tip and border red.
     */
    private var batteryLevel = 50 // 默认50%

    // 颜色定义
    private val borderColorNormal = 0xFFFFFFFF.toInt()  // 白色边框
    private val borderColorEmpty = 0xFFFF0000.toInt()   // 电量为0时红色边框
    private val lowBatteryColor = 0xFFFFFFFF.toInt()    // 0-9% 白色
    private val mediumBatteryColor = 0xFFFFFFFF.toInt() // 10-49% 白色
    private val highBatteryColor = 0xFFFFFFFF.toInt()   // 50-100% 白色

    fun setBatteryLevel(level: Int) {
        // Out-of-range input is clamped rather than rejected, e.g. 150 becomes 100 and -5 becomes
        // 0.
        batteryLevel = level.coerceIn(0, 100)
        invalidate() // 触发重绘
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 尺寸计算（根据实际测量尺寸调整）
        val w = width.toFloat()
        val h = height.toFloat()

        // 电池主体（占宽度80%）
        val bodyW = w * 0.8f
        val bodyH = h * 0.6f
        // The body is centred, and the tip starts at its right edge. For a width of 100, bodyX is
        // 10 and the body ends at 90, so the 10-wide tip ends exactly at 100.
        val bodyX = (w - bodyW) / 2
        val bodyY = (h - bodyH) / 2

        // 正极头（占宽度10%）
        val headW = w * 0.1f
        val headH = h * 0.3f
        val headX = bodyX + bodyW
        val headY = bodyY + (bodyH - headH) / 2

        val isEmpty = batteryLevel == 0
        // This small corner radius is used for the tip and again for the level bar.
        val headRx = 4f / 2f
        val headRy = 4f / 2f   
        // 绘制正极头（电量为0时红色，否则白色）
        paint.color = if (isEmpty) borderColorEmpty else borderColorNormal
        paint.style = Paint.Style.FILL
        canvas.drawRoundRect(RectF(headX, headY, headX + headW, headY + headH),
            headRx, headRy, paint)

        // 绘制电池主体边框
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2f
        val rx = 4f
        val ry = 4f
        canvas.drawRoundRect(
            RectF(bodyX, bodyY, bodyX + bodyW, bodyY + bodyH),
            rx,
            ry,
            paint
        )

        // 绘制电量（仅在非空时）
        if (!isEmpty) {
            paint.style = Paint.Style.FILL
            // 根据电量设置颜色（离散三阶段）
            paint.color = when {
                // The thresholds give three ranges (0-9, 10-49, 50-100), and each range takes its
                // own colour field.
                batteryLevel < 10 -> lowBatteryColor    // 0-9%: 白色
                batteryLevel < 50 -> mediumBatteryColor // 10-49%: 白色
                else -> highBatteryColor                // 50-100%: 白色
            }

            // 计算电量宽度（内部边距3像素）
            val margin = 3f
            // The bar's width scales the inner width, which is the body less 3px on each side. For
            // a view 100 wide, bodyW is 80, so the inner width is 74, and at 50% the bar is 37
            // wide.
            val levelW = (bodyW - 2 * margin) * batteryLevel / 100
            val levelX = bodyX + margin
            val levelY = bodyY + margin
            val levelH = bodyH - 2 * margin

            // 绘制电量条（带圆角）
            canvas.drawRoundRect(RectF(levelX, levelY, levelX + levelW, levelY + levelH),
                headRx, headRy, paint)
        }
    }
}
