/*
 * A Drawable that paints a text watermark as five tilted lines across its bounds. The constructor
 * and setters normalize input first: getContent repeats the text, and intToHex turns alpha into
 * two hex digits. Each setter then calls invalidateSelf, so the next draw uses the new values.
 * draw joins the alpha digits and the color into one ARGB string and scales the font from dp to
 * px. Each text line is drawn between save and restore, so each rotation applies to that line
 * alone and rotations never add up.
 */
package com.example.moduleprotection.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class Watermark extends Drawable {
    private Paint paint = new Paint();
    private String content;
    private Context context;
    /**
     * Angle in degrees; canvas.rotate turns clockwise for positive values.
     */
    private int degress;
    private int fontSize;
    /**
     * Six hex digits without '#', because draw puts '#' and the alpha pair in front before
     * parsing.
     */
    private String fontColor;
    /**
     * Alpha as two uppercase hex digits, built by intToHex.
     */
    private String fontClarity;

    /**
     * 水印装饰器
     *
     * @param context
     * @param content 内容
     * @param degress 倾斜程度
     * @param size    字体大小
     * @param color   颜色编码
     * @param alpha   透明度
     */
    public Watermark(Context context, String content, int degress, int size, String color, int alpha) {
        this.content = getContent(content);
        this.context = context;
        this.degress = degress;
        this.fontSize = size;
        this.fontColor = color;
        this.fontClarity = intToHex(alpha);

    }

    public void setContent(String content) {
        this.content = getContent(content);
        invalidateSelf();
    }

    public void setDegress(int degress) {
        this.degress = degress;
        invalidateSelf();
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        invalidateSelf();
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
        invalidateSelf();
    }

    public void setFontClarity(int fontClarity) {
        this.fontClarity = intToHex(fontClarity);
        invalidateSelf();
    }

    /**
     * 获取空格水印内容
     *
     * @param content
     * @return
     */
    private String getContent(String content) {
        // Null, empty or all-space content yields "", so draw then paints nothing visible.
        if (content == null || content.replace(" ", "").equals("")) {
            return "";
        }
        // Shorter text is repeated more often so one line still spans the canvas. For example,
        // "abc" (length 3) gets 30 copies and a 22-character text gets 6.
        int count;
        if (content.length() < 5) {
            count = 30;
        } else if (content.length() < 10) {
            count = 15;
        } else if (content.length() < 15) {
            count = 10;
        } else if (content.length() < 20) {
            count = 7;
        } else if (content.length() < 25) {
            count = 6;
        } else {
            count = 5;
        }
        String newContent = "";
        for (int i = 0; i < count; i++) {
            // Each copy is preceded by eight spaces, so the result starts with spaces; the two
            // lower lines in draw trim these away.
            newContent = newContent + "        " + content;
        }
        return newContent;
    }

    /**
     * 用于透明度设置
     *
     * @param a
     * @return
     */
    private static String intToHex(int a) {
        StringBuffer sb = new StringBuffer();
        char[] b = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        // Emits the hex digits least significant first, then reverses them. For example, 128 gives
        // '0' then '8', which reverses to "80". 5 gives "5", is padded to "50" and reverses to
        // "05". 0 skips the loop and ends as "00". Input must be in 0–255 to stay at two digits.
        while (a != 0) {
            sb.append(b[a % 16]);
            a = a / 16;
        }
        // pad to two hex digits so the ARGB color string stays valid
        while (sb.length() < 2) {
            sb.append('0');
        }
        sb = sb.reverse();
        return sb.toString();
    }

    /**
     * 画布不可控，请及时清空canvans
     *
     * @param canvas
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        // Uses right and bottom as width and height, which matches the real size only when the
        // bounds start at 0,0.
        int width = getBounds().right;//获取屏幕的显示范围
        int height = getBounds().bottom;//获取屏幕的显示范围
        canvas.drawColor(Color.parseColor("#00000000"));//画布背景，如果是不透明的会盖住下层view
        // For example, alpha "80" and color "FF0000" give "#80FF0000", a half-transparent red that
        // Color.parseColor accepts.
        String color = "#" + fontClarity + fontColor;
        paint.setColor(Color.parseColor(color));//设置字体颜色
        paint.setAntiAlias(true);//去锯齿
        paint.setTextSize(dip2px(fontSize));//设置字体大小
        // 画左上至右下半区水印（4处）
        canvas.save();//进行复用，先定义图层最外层
        canvas.rotate(degress, (float) (0.5 * width), (float) (0.5 * height));//顺时针旋转画布(旋转整个画布)
        // The first three lines rotate about different pivots and sit at 20%, 50% and 80% of the
        // height.
        canvas.drawText(content, 0, (float) (0.2 * height), paint);
        canvas.restore();//恢复canvas，不受之前旋转的影响
        canvas.save();
        canvas.rotate(degress, 0, (float) (0.5 * height));//顺时针旋转画布
        canvas.drawText(content, 0, (float) (0.5 * height), paint);//这里参数写的是画笔位移
        canvas.restore();
        canvas.save();
        canvas.rotate(degress, 0, (float) (0.8 * height));//顺时针旋转画布
        canvas.drawText(content, 0, (float) (0.8 * height), paint);//这里参数写的是画笔位移
        canvas.restore();
        canvas.save();
        canvas.translate((float) (0.2 * width), 0);//设置位移
        canvas.rotate(degress, 0, (float) (height));//顺时针旋转画布
        // These two lines start at 20% and 70% of the width and sit 10 px above the bottom edge,
        // with leading spaces trimmed so the text begins at the translated x.
        canvas.drawText(content.trim(), 0, (float) (height) - 10, paint);//这里参数写的是画笔位移
        canvas.restore();
        canvas.save();
        canvas.translate((float) (0.7 * width), 0);//设置位移
        canvas.rotate(degress, 0, (float) (height));//顺时针旋转画布
        canvas.drawText(content.trim(), 0, (float) (height) - 10, paint);//这里参数写的是画笔位移
        canvas.restore();
    }


    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    private int dip2px(int dpValue) {
        // Rounds to the nearest pixel. For example, 14 dp at density 2.75 gives 38.5 + 0.5 = 39
        // px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
