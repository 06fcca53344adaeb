// Stand-in for the jianguo picker's GenderDialog (com.jianguo.timedialog): a dialog (DialogFragment)
// with one wheel, 女 / 男, starting at the gender text when it is one of them; 确定 gives the
// OnGenderListener the picked text and its index and closes, 取消 closes. The index is the sex code
// the profile screens read back ("1" 男, other 女), so 女 is 0 and 男 is 1.
package com.jianguo.timedialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.jianguo.timedialog.listener.OnGenderListener;

public class GenderDialog extends DialogFragment {
    private static final String[] GENDERS = {"女", "男"};

    private boolean cyclic = true;
    private String title = "";
    private int themeColor = Color.BLACK;
    private int wheelItemTextNormalColor = Color.GRAY;
    private int wheelItemTextSelectorColor = Color.BLACK;
    private int wheelItemTextSize = 14;
    private OnGenderListener genderBack;
    private String genderText;

    public static class Builder {
        private final GenderDialog dialog = new GenderDialog();

        public Builder setCyclic(boolean cyclic) {
            dialog.cyclic = cyclic;
            return this;
        }

        public Builder setTitleStringId(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            dialog.wheelItemTextNormalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            dialog.wheelItemTextSelectorColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            dialog.wheelItemTextSize = size;
            return this;
        }

        public Builder setGenderBack(OnGenderListener listener) {
            dialog.genderBack = listener;
            return this;
        }

        /** the gender picked now */
        public Builder setGenderText(String text) {
            dialog.genderText = text;
            return this;
        }

        public GenderDialog build() {
            return dialog;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final NumberPicker wheel = PickerViews.wheel(getContext(), wheelItemTextSelectorColor, wheelItemTextSize);
        wheel.setDisplayedValues(GENDERS);
        wheel.setMinValue(0);
        wheel.setMaxValue(GENDERS.length - 1);
        wheel.setWrapSelectorWheel(cyclic);
        wheel.setValue(GENDERS[1].equals(genderText) ? 1 : 0);
        LinearLayout wheels = new LinearLayout(getContext());
        wheels.addView(wheel);
        return PickerViews.frame(getContext(), title, themeColor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = wheel.getValue();
                dismiss();
                if (genderBack != null) genderBack.onAddressDateSet(GenderDialog.this, GENDERS[index], index);
            }
        }, wheels);
    }

    /** the presenters pass the manager through a safe call (a nullable type), as the old support-library dialog took it */
    @Override
    public void show(@Nullable FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
    }
}
