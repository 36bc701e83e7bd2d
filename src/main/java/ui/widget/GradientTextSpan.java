/*
 * Fills the text it spans with a given Shader, such as a gradient, by setting that shader on the
 * text paint each time the text is drawn.
 */
package ui.widget;

import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

// 自定义 CharacterStyle，用于应用 Shader
public class GradientTextSpan extends CharacterStyle {
    public Shader shader;

    public GradientTextSpan(Shader shader) {
        this.shader = shader;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setShader(shader);
    }
}
