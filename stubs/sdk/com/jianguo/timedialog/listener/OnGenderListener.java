// Stand-in for the jianguo picker's OnGenderListener (com.jianguo.timedialog.listener): the gender
// confirmed in a GenderDialog, its text and its index (0 女, 1 男).
package com.jianguo.timedialog.listener;

import com.jianguo.timedialog.GenderDialog;

public interface OnGenderListener {
    void onAddressDateSet(GenderDialog genderDialog, String name, int index);
}
