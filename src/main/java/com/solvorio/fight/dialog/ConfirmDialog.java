/*
 * Shows a yes/no confirmation with a title, a confirm label and a cancel label, all sized in
 * proportion to the screen width. The constructor reads the width and runs init. init inflates the
 * layout, scales every dimension and font against a 375-unit reference width, paints a rounded
 * light-gray background and wires both labels to the listener. The setters after that only change
 * text, colors and divider visibility, so they can be called any time after construction.
 * setListener must be called before either label is tapped.
 */
package com.solvorio.fight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvorio.fight.R;
import com.solvorio.fight.base.utils.ScreenUtils;

public class ConfirmDialog extends Dialog {

    int width;
    Context context;
    TextView cancle_botton;
    TextView confir_botton;
    TextView confir_title;
    LinearLayout confir_layout;

    View dialog_line;
    MyListener listener;

    public interface MyListener {
        void confirm();
        void cancle();
    }

    public ConfirmDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        // Screen width in pixels; every size below is computed as width * designValue / 375.
        width = ScreenUtils.getScreenWidth(context);
        init();
    }

    private void init() {
        setContentView(R.layout.confir_dialog);
        confir_layout = findViewById(R.id.confir_layout);
        confir_title = findViewById(R.id.confir_title);
        confir_botton = findViewById(R.id.confir_botton);
        cancle_botton = findViewById(R.id.cancle_botton);
        // Integer arithmetic truncates. With width 1080 the box is 1080*273/375 = 786 px wide and
        // 1080*135/375 = 388 px tall, and the title takes 1080*91/375 = 262 px of that height.
        confir_layout.getLayoutParams().width = width*273/375;
        confir_layout.getLayoutParams().height = width*135/375;
        confir_title.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        confir_title.getLayoutParams().height = width*91/375;
        dialog_line = findViewById(R.id.dialog_line);
        dialog_line.setVisibility(View.VISIBLE);
        // Font sizes are given in raw pixels so they follow the same scale; for the title,
        // 1080*17/375 truncates to 48 px.
        confir_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*17/375);
        confir_title.setTextColor(Color.parseColor("#030303"));
        confir_botton.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*16/375);
        confir_botton.setTextColor(context.getResources().getColor(R.color.text_blue));
        cancle_botton.setTextSize(TypedValue.COMPLEX_UNIT_PX, width*16/375);
        cancle_botton.setTextColor(context.getResources().getColor(R.color.text_blue));

        GradientDrawable gradientDrawable=new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#F8F8F8"));
        // At width 1080 the radius is 34 px. The stroke uses the fill color, so it does not show
        // as a separate border.
        gradientDrawable.setCornerRadius(width*12/375);
        gradientDrawable.setStroke(1, Color.parseColor("#F8F8F8"));
        // setBackground only exists from API 16, so older devices go through
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            confir_layout.setBackgroundDrawable(gradientDrawable);
        } else {
            confir_layout.setBackground(gradientDrawable);
        }

        confir_botton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.confirm();
            }
        });

        cancle_botton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cancle();
            }
        });
    }

    public void setTitle(String string) {
        confir_title.setText(string);
    }

    public void setConfirm(String string) {
        confir_botton.setText(string);
    }

    public void setCancle(String string) {
        cancle_botton.setText(string);
    }

    /**
     * Overrides the default color set in init, and takes a resolved color int, not a resource id.
     */
    public void setTitleColor(int color) {
        confir_title.setTextColor(color);
    }

    public void setConfirmColor(int color) {
        confir_botton.setTextColor(color);
    }

    public void setCancleColor(int color) {
        cancle_botton.setTextColor(color);
    }

    /**
     * Expects a View visibility constant; init starts the divider as VISIBLE.
     */
    public void lineVisibility(int visibility) {
        dialog_line.setVisibility(visibility);
    }

    public void setListener(MyListener listener) {
        this.listener = listener;
    }
}
