package service.wlkj.cn.hoswholeservice.view;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zunyi.school.R;

/**
 * Picks sex and birthday out of an 18-digit mainland ID number (card type "01") as it is typed.
 * A row that is disabled (already locked) keeps its text.
 */
public class ProfileFieldPicker implements TextWatcher {
    private Activity activity;
    private TextView sexText;
    private TextView birthdayText;
    private RelativeLayout sexRow;
    private RelativeLayout birthdayRow;
    private String cardType = "";

    public ProfileFieldPicker(Activity activity, TextView sexText, TextView birthdayText,
                              RelativeLayout sexRow, RelativeLayout birthdayRow, EditText cardNumber) {
        this.activity = activity;
        this.sexText = sexText;
        this.birthdayText = birthdayText;
        this.sexRow = sexRow;
        this.birthdayRow = birthdayRow;
        cardNumber.addTextChangedListener(this);
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String number = s.toString();
        if (!"01".equals(cardType) || !number.matches("\\d{17}[\\dXx]")) {
            return;
        }
        // Digits 7-14 are yyyyMMdd; the 17th digit is odd for a man, even for a woman.
        if (sexRow.isEnabled()) {
            sexText.setText(activity.getString((number.charAt(16) - '0') % 2 == 1 ? R.string.man : R.string.woman));
        }
        if (birthdayRow.isEnabled()) {
            birthdayText.setText(number.substring(6, 10) + "-" + number.substring(10, 12) + "-" + number.substring(12, 14));
        }
    }
}
