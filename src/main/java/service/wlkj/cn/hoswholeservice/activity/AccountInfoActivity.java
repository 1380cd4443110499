/*
 * Shows and edits the account's name, card type, card number, sex and birthday. Values from the
 * serialized "account" extra fill the form and lock each row that already has a value. Saving runs
 * validateInput, which copies the views into the name, sex, birthday, cardType and cardNumber
 * fields, and then shows a warning dialog. From there submitAccount sends those fields through
 * AccountApi.editAccount. On success it stores the name under "login_username", posts a
 * MessageEvent and finishes. The sex, type and date dialogs write into the same fields, and
 * validateInput may later overwrite them.
 */
package service.wlkj.cn.hoswholeservice.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zunyi.school.R;

import org.greenrobot.eventbus.EventBus;

import service.wlkj.cn.hoswholeservice.api.AccountApi;
import service.wlkj.cn.hoswholeservice.entity.AccountInfoEntity;
import service.wlkj.cn.hoswholeservice.entity.MessageEvent;
import service.wlkj.cn.hoswholeservice.entity.SubmitAccountInfoEntity;
import service.wlkj.cn.hoswholeservice.http.ResponseCallback;
import service.wlkj.cn.hoswholeservice.utils.CommonDialog;
import service.wlkj.cn.hoswholeservice.utils.CommonUtils;
import service.wlkj.cn.hoswholeservice.utils.DateUtils;
import service.wlkj.cn.hoswholeservice.utils.DialogHelper;
import service.wlkj.cn.hoswholeservice.utils.PrefsHelper;
import service.wlkj.cn.hoswholeservice.utils.ToastHelper;
import service.wlkj.cn.hoswholeservice.utils.TranslucentUtils;
import service.wlkj.cn.hoswholeservice.utils.ViewUtils;
import service.wlkj.cn.hoswholeservice.view.MyButton;
import service.wlkj.cn.hoswholeservice.view.ProfileFieldPicker;

public class AccountInfoActivity extends BaseActivity {

    @BindView(R.id.tv_name_title)
    TextView mTvNameTitle;
    @BindView(R.id.tv_name)
    EditText mTvName;
    @BindView(R.id.ll_name)
    RelativeLayout mLlName;
    @BindView(R.id.tv_zjlx)
    TextView mTvZjlx;
    @BindView(R.id.ll_zjlx)
    RelativeLayout mLlZjlx;
    @BindView(R.id.tv_zjhm_title)
    TextView mTvZjhmTitle;
    @BindView(R.id.tv_zjhm)
    EditText mTvZjhm;
    @BindView(R.id.ll_zjhm)
    RelativeLayout mLlZjhm;
    @BindView(R.id.textView5)
    TextView mTextView5;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.ll_sex)
    RelativeLayout mLlSex;
    @BindView(R.id.tv_birthday)
    TextView mTvBirthday;
    @BindView(R.id.ll_birthday)
    RelativeLayout mLlBirthday;
    @BindView(R.id.btn_save)
    MyButton mBtnSave;
    @BindView(R.id.btn_top_back)
    TextView mBtnTopBack;
    @BindView(R.id.tv_top_title)
    TextView mTvTopTitle;
    @BindView(R.id.btn_top_right)
    TextView mBtnTopRight;
    @BindView(R.id.btn_top_right2)
    TextView mBtnTopRight2;
    @BindView(R.id.ll_title_layout)
    LinearLayout mLlTitleLayout;
    @BindView(R.id.view_status)
    View mViewStatus;

    AccountApi accountRepository;
    ProfileFieldPicker cardTypePicker;
    PrefsHelper prefs;
    AccountInfoEntity accountInfo;

    /**
     * The two arrays are parallel: the name at an index maps to the code at the same index, so
     * "护照" maps to "03". Keep both the same length and order.
     */
    public String[] cardTypeNames = new String[] { "身份证", "港澳居民身份证", "护照" };
    public String[] cardTypeCodes = new String[] { "01", "02", "03" };

    /**
     * Holds the card-type code in use, with "" meaning none is chosen. The type dialog sets it,
     * validateInput derives it from the type label, and validateInput clears it when the birthday
     * check fails.
     */
    private String cardType = "";
    private String sex = "";
    /**
     * Holds the birthday as yyyy-MM-dd, or "" until a date is picked or validateInput reads the
     * birthday text. showBirthdayPicker parses it for the dialog's start date.
     */
    private String birthday = "";

    private String name = "";
    /**
     * Holds the unmasked number to submit. It is taken from accountInfo when that has one, because
     * the text field then shows only the masked form from ViewUtils.maskCardNumber.
     */
    private String cardNumber = "";

    /**
     * Must run after ButterKnife.bind, since it reads the bound views. The "account" extra may be
     * absent, which leaves accountInfo null and the form empty.
     */
    private void initViews() {
        mTvTopTitle.setText(getString(R.string.account_info_title));
        prefs = new PrefsHelper(activity);
        cardTypePicker = new ProfileFieldPicker(activity, mTvSex, mTvBirthday, mLlSex, mLlBirthday, mTvZjhm);
        // Applies the format for code "01" as the starting type, before the user picks one.
        ViewUtils.applyCardTypeFormat(cardTypePicker, mTvZjhm, "01");

        accountInfo = (AccountInfoEntity) getIntent().getSerializableExtra("account");
        accountRepository = new AccountApi(activity);

        fillForm();
    }

    /**
     * Each value that is present is shown and its row disabled so it cannot be changed. A missing
     * name gets a hint instead.
     */
    private void fillForm() {
        if (accountInfo != null) {
            if (!CommonUtils.isNullOrEmpty(accountInfo.getTruename())) {
                mTvName.setEnabled(false);
                mTvName.setText(accountInfo.getTruename());
            } else {
                mTvName.setHint(getString(R.string.input_correct_name));
            }
            if (!CommonUtils.isNullOrEmpty(accountInfo.getSex())) {
                mLlSex.setEnabled(false);
                // Code "0" shows man and "1" shows woman. Any other non-empty code leaves the text
                // blank but still locks the row.
                if ("0".equals(accountInfo.getSex())) {
                    mTvSex.setText(getString(R.string.man));
                } else if ("1".equals(accountInfo.getSex())) {
                    mTvSex.setText(getString(R.string.woman));
                }
            }
            if (!CommonUtils.isNullOrEmpty(accountInfo.getCard_type())) {
                // Looks up the label for the stored code. An unknown code leaves the label blank,
                // yet the row is still disabled.
                for (int i = 0; i < cardTypeCodes.length; i++) {
                    if (accountInfo.getCard_type().equals(cardTypeCodes[i])) {
                        mTvZjlx.setText(cardTypeNames[i]);
                    }
                }
                mLlZjlx.setEnabled(false);
            }
            if (!CommonUtils.isNullOrEmpty(accountInfo.getCard())) {
                mTvZjhm.setText(ViewUtils.maskCardNumber(accountInfo.getCard()));
                mLlZjhm.setEnabled(false);
                mTvZjhm.setEnabled(false);
            }
            if (!CommonUtils.isNullOrEmpty(accountInfo.getBirthday())) {
                mTvBirthday.setText(accountInfo.getBirthday());
                mLlBirthday.setEnabled(false);
            }
        }
    }

    /**
     * Stops at the first validation failure, which has already shown its toast. Otherwise it asks
     * for confirmation: the first listener only closes the dialog, and the second closes it and
     * submits. Cancelling or touching outside closes without submitting.
     */
    private void confirmSave() {
        if (!validateInput()) {
            return;
        }
        Dialog warmDialog =
                DialogHelper.show(activity, getString(R.string.warm_prom), "账号信息保存后不能修改", null, getString(R.string.know),
                        new CommonDialog.ButtonClickListener() {
                            @Override public void onButtonClick(CommonDialog commonDialog) {
                                commonDialog.dismiss();
                            }
                        }, new CommonDialog.ButtonClickListener() {
                            @Override public void onButtonClick(CommonDialog commonDialog) {
                                commonDialog.dismiss();
                                submitAccount();
                            }
                        });
        warmDialog.setCancelable(true);
        warmDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Sends the values validateInput just stored, so it should follow a successful validation. On
     * error, a non-empty code is shown as a toast and the form stays open.
     */
    private void submitAccount() {
        SubmitAccountInfoEntity submitInfo = new SubmitAccountInfoEntity();
        submitInfo.setName(name);
        submitInfo.setBirthday(birthday);
        submitInfo.setCard(cardNumber);
        submitInfo.setCardType(cardType);
        submitInfo.setSex(sex);

        accountRepository.editAccount(3, true, submitInfo, new ResponseCallback() {
            @Override public void onSuccess(Object data, String msg) {
                prefs.putString("login_username", name);
                // After the saved name replaces "login_username", a MessageEvent goes to the
                // default EventBus and this screen closes.
                EventBus.getDefault().post(new MessageEvent());
                finish();
            }

            @Override public void onError(String code) {
                if (!CommonUtils.isNullOrEmpty(code)) {
                    ToastHelper.showShort(activity, code);
                }
            }
        });
    }

    /**
     * 获取证件名称对应的证件类型代码
     *
     * @param cardTypeName 证件名称
     * @return 证件类型代码
     */
    public String toCardTypeCode(String cardTypeName) {
        // Runs a linear search over cardTypeNames and returns "" when nothing matches.
        // cardTypeName must not be null, since equals is called on it. For example, "港澳居民身份证"
        // gives "02".
        String cardTypeCode = "";
        for (int i = 0; i < this.cardTypeNames.length; i++) {
            if (cardTypeName.equals(this.cardTypeNames[i])) {
                cardTypeCode = cardTypeCodes[i];
            }
        }
        // If no name matched, the name "身份证" still yields "01".
        if ("".equals(cardTypeCode) && "身份证".equals(cardTypeName)) {
            cardTypeCode = "01";
        }
        return cardTypeCode;
    }

    /**
     * The items are man then woman, so which 0 stores code "0" and any other index stores "1".
     * validateInput later recomputes sex from the label through TranslucentUtils.genderToCode.
     */
    protected void showSexDialog(final Context context, final TextView sexTextView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.free_consultation_input_sex));
        builder.setItems(new String[] { context.getString(R.string.free_consultation_man),
                context.getString(R.string.free_consultation_woman) }, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    sexTextView.setText(context.getString(R.string.free_consultation_man));
                    sex = "0";
                } else {
                    sexTextView.setText(context.getString(R.string.free_consultation_woman));
                    sex = "1";
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Starts at 1990-01-01 unless birthday holds a dash. DatePickerDialog months are zero-based,
     * hence month 0 and the minus one when parsing.
     */
    protected void showBirthdayPicker(final Context context, final DatePickedListener datePickedListener) {
        int year = 1990;
        int month = 0;
        int day = 1;
        // Parsing expects three numeric, dash-separated parts: "1985-07-09" opens at year 1985,
        // month index 6, day 9. Fewer parts or non-digits throw. A parsed year of 0 falls back to
        // year 2000, month index 1, day 1.
        if (birthday.contains("-")) {
            year = Integer.valueOf(birthday.split("-")[0]);
            month = Integer.valueOf(birthday.split("-")[1]) - 1;
            day = Integer.valueOf(birthday.split("-")[2]);
            if (year == 0) {
                year = 2000;
                month = 1;
                day = 1;
            }
        }
        DatePickerDialog datePickerDialog =
                new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override public void onDateSet(DatePicker view, int year, int month, int day) {
                        // Turns the zero-based month back into a zero-padded yyyy-MM-dd string.
                        // For example, year 2001, month 2, day 5 gives "2001-03-05".
                        birthday = year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", day);
                        if (datePickedListener != null) {
                            datePickedListener.onDatePicked(year, month, day, birthday);
                        }
                    }
                }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Choosing an item sets the label, stores its code in cardType and reformats the number field
     * for that code. Code "01" gets the children_id_hint hint, and other codes get
     * please_write_id.
     */
    protected void showCardTypeDialog(final Context context, final ProfileFieldPicker picker,
            final TextView cardTypeView, final EditText cardNumberView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.insurance_id_type_hint));
        builder.setItems(cardTypeNames, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int item) {
                cardTypeView.setText(cardTypeNames[item]);
                cardType = cardTypeCodes[item];
                ViewUtils.applyCardTypeFormat(picker, cardNumberView, cardType);

                if ("01".equals(cardType)) {
                    cardNumberView.setHint(context.getString(R.string.children_id_hint));
                } else {
                    cardNumberView.setHint(context.getString(R.string.please_write_id));
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * month is the picker's zero-based month, and dateString is the yyyy-MM-dd form of the same
     * date.
     */
    public interface DatePickedListener {
        void onDatePicked(int year, int month, int day, String dateString);
    }

    /**
     * Returns true only when every check passes. Each failure shows one toast and returns false,
     * so only the first problem is reported. It also refreshes name, sex, birthday, cardNumber and
     * cardType, which submitAccount sends.
     */
    public boolean validateInput() {
        boolean result = false;

        name = mTvName.getText().toString();
        sex = TranslucentUtils.genderToCode(mTvSex.getText().toString());
        birthday = mTvBirthday.getText().toString();

        if (accountInfo != null && !CommonUtils.isNullOrEmpty(accountInfo.getCard())) {
            cardNumber = accountInfo.getCard();
        } else {
            cardNumber = mTvZjhm.getText().toString();
        }

        // A type shown by fillForm is never stored in cardType, so it is derived here from the
        // label.
        if (CommonUtils.isNullOrEmpty(cardType) && !CommonUtils.isNullOrEmpty(mTvZjlx.getText().toString())) {
            cardType = toCardTypeCode(mTvZjlx.getText().toString());
        }

        // When the birthday fails DateUtils.isDateWithinYears with 14 years, cardType is cleared
        // and the type and number checks below are skipped. The label stays, so the next call
        // derives the type again.
        if (!DateUtils.isDateWithinYears(birthday, "yyyy-MM-dd", 14)) {
            cardType = "";
        }

        // Checks run in this order: name, card type, number for the chosen type, sex, then
        // birthday. Codes "02" and "03" always need a number, while "01" needs one only when the
        // birthday check passes.
        if (CommonUtils.isNullOrEmpty(name)) {
            ToastHelper.showLong(activity, activity.getString(R.string.myedit_name_is_not_null));
        } else if (CommonUtils.isNullOrEmpty(cardType) && DateUtils.isDateWithinYears(birthday, "yyyy-MM-dd", 14)) {
            ToastHelper.showLong(activity, activity.getString(R.string.insurance_id_type_hint));
        } else {
            if ("01".equals(cardType)) {
                if (CommonUtils.isEmpty(cardNumber) && DateUtils.isDateWithinYears(birthday, "yyyy-MM-dd", 14)) {
                    ToastHelper.showShort(activity, activity.getString(R.string.identity_card_cannot_null));
                    return result;
                }
            } else if ("02".equals(cardType) || "03".equals(cardType)) {
                if (CommonUtils.isNullOrEmpty(cardNumber)) {
                    ToastHelper.showShort(activity, activity.getString(R.string.no_id_hint));
                    return result;
                }
            }
            if (CommonUtils.isNullOrEmpty(sex)) {
                ToastHelper.showLong(activity, activity.getString(R.string.free_consultation_input_sex));
            } else if (CommonUtils.isNullOrEmpty(birthday)) {
                ToastHelper.showLong(activity, activity.getString(R.string.select_birthday));
            } else {
                result = true;
            }
        }
        return result;
    }

    @OnClick({
            R.id.ll_zjlx, R.id.ll_sex, R.id.ll_birthday, R.id.btn_save, R.id.btn_top_back
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_zjlx:
                showCardTypeDialog(activity, cardTypePicker, mTvZjlx, mTvZjhm);
                break;
            case R.id.ll_sex:
                showSexDialog(activity, mTvSex);
                break;
            case R.id.ll_birthday:
                showBirthdayPicker(activity, new DatePickedListener() {
                    @Override public void onDatePicked(int year, int month, int day, String dateString) {
                        birthday = dateString;
                        mTvBirthday.setText(dateString);
                    }
                });
                break;
            case R.id.btn_save:
                confirmSave();
                break;
            case R.id.btn_top_back:
                finish();
                break;
        }
    }

    /**
     * Binding must come before initViews, which reads the bound views.
     */
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);
        ButterKnife.bind(this);
        setStatusBarPadding(this, mViewStatus);
        initViews();
    }
}
