/*
 * Holds no state: the constructor takes an activity, two texts, two rows and the ID-number field,
 * and its body is empty; ViewUtils.applyCardTypeFormat takes an instance as its first argument.
 */
package service.wlkj.cn.hoswholeservice.view;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * AccountInfoActivity's companion of the ID-number field, handed to ViewUtils.applyCardTypeFormat. The ID type,
 * sex and birthday pickers themselves are AccountInfoActivity's dialogs.
 */
public class ProfileFieldPicker {

    public ProfileFieldPicker(Activity activity, TextView sexText, TextView birthdayText,
                              RelativeLayout sexRow, RelativeLayout birthdayRow, EditText cardNumber) {
    }
}
