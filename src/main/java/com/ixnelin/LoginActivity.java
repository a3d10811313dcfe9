package com.ixnelin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelin.api.ApiClient;
import com.ixnelin.api.model.AboutItem;
import com.ixnelin.api.model.SessionManager;
import com.ixnelin.callback.ApiCallback;
import com.ixnelin.handler.core.LoginHandler;
import com.ixnelin.handler.core.Response;
import com.ixnelin.handler.core.RetryLoginHandler;
import com.ixnelin.util.AppInitializer;
import com.ixnelin.util.AppPrefs;
import com.ixnelin.widget.CustomerInfoWidget2x4;
import com.ixnelin.widget.CustomerInfoWidget4x4;

import java.util.Locale;

public class LoginActivity extends AppCompatActivity implements ApiCallback {
    private Dialog progressDialog;
    int widgetType = -1;
    SessionManager session = null;

    private String getIxnelinAccountName(Context context) {
        AccountManager mAccountManager = AccountManager.get(context);
        Account account = AppPrefs.findAccount(this, mAccountManager, "com.ixnelin");
        if (account == null) {
            return "";
        } else {
            return account.name;
        }
    }

    private String getLocalizedString(String language, int resId) {
        Locale myLocale = new Locale(language);

        Configuration config = new Configuration();
        config.locale = myLocale;

        DisplayMetrics metrics = new DisplayMetrics();
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

        display.getMetrics(metrics);
        Resources resources = new Resources(getAssets(), metrics, config);

        return resources.getString(resId);
    }

    private void showLoginSuccess(final Response response) {
        if (widgetType > 0) {
            String updaterAction = "";
            if (widgetType == 2) {
                updaterAction = "com.ixnelin.widget.CustomerInfoWidget2x4.LOGIN_SUCCESS";
            } else if (widgetType == 4) {
                updaterAction = "com.ixnelin.widget.CustomerInfoWidget4x4.LOGIN_SUCCESS";
            }
            Intent loginIntent = new Intent(updaterAction);
            // explicit to this app, so that the widgets' manifest receivers get it (API 26+)
            loginIntent.setPackage(getPackageName());
            sendBroadcast(loginIntent);
        }

        AppPrefs.saveLoginResponse(this, response);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.title_dialog, null);
        TextView txtHome = (TextView) view.findViewById(R.id.menu_home);
        TextView txtTitle = (TextView) view.findViewById(R.id.menu_title);
        txtHome.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);
        txtTitle.setText("Telvora");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCustomTitle(view);
        builder.setMessage(response.getMessage())
            .setCancelable(false)
            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    if (response.getStatus() == 0 && (widgetType == -1 || widgetType == 0)) {
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.putExtra("FROM", 1);
                        startActivity(intent);
                        finish();
                    } else if (widgetType > -1) {
                        finish();
                    }
                }
            });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void applyLocale() {
        Locale myLocale;
        String language = "en";
        String desiredLanguage = AppPrefs.getLanguage(this);
        if (desiredLanguage.equalsIgnoreCase("Indonesia")) {
            language = "in";
        }
        myLocale = new Locale(language);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    private void attemptLogin() {
        EditText oEt1 = (EditText) findViewById(R.id.my_userid);
        EditText oEt2 = (EditText) findViewById(R.id.my_pass);
        String username = oEt1.getText().toString();
        String password = oEt2.getText().toString();

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.title_dialog, null);
        TextView txtHome = (TextView) view.findViewById(R.id.menu_home);
        TextView txtTitle = (TextView) view.findViewById(R.id.menu_title);
        txtHome.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);
        txtTitle.setText("Telvora");
        if (oEt1.length() < 5) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCustomTitle(view);
            builder.setMessage("Silahkan masukan userid!")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
            AlertDialog alert = builder.create();
            alert.show();
        } else if (oEt2.length() < 3) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCustomTitle(view);
            builder.setMessage("Silahkan masukan password!")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            progressDialog = ProgressDialog.show(LoginActivity.this, null, getResources().getString(R.string.loading_), true,
                                                 true);
            final int mType = 1;
            if (widgetType == -1 || widgetType == 0) {
                SessionManager sessionManager = ApiClient.getInstance().getSession();
                session = sessionManager;
                sessionManager.login(this, progressDialog, new LoginHandler(LoginActivity.this),
                                                LoginActivity.this, AppPrefs.getDeviceId(LoginActivity.this), (
                                                AppPrefs.getCustomerType(this) > 1 &&
                                                AppPrefs.getConfigJson(this).length() > 0) ? AppPrefs.getCustomerType(this) : mType, username, password
                );
            } else if (widgetType == 2) {
                SessionManager sessionManager = CustomerInfoWidget2x4.getCustomerInfo();
                session = sessionManager;
                if (session == null) {
                    sessionManager = new SessionManager();
                    session = sessionManager;
                }

                if (session != null) {
                    session.login(this, progressDialog, new RetryLoginHandler(LoginActivity.this, session),
                                                        LoginActivity.this, AppPrefs.getDeviceId(LoginActivity.this), (
                                                        AppPrefs.getCustomerType(this) > 1 &&
                                                        AppPrefs.getConfigJson(this).length() > 0) ? AppPrefs.getCustomerType(this) : mType, username, password);
                }
            } else if (widgetType == 4) {
                SessionManager sessionManager = CustomerInfoWidget4x4.getCustomerInfo();
                session = sessionManager;
                if (session == null) {
                    sessionManager = new SessionManager();
                    session = sessionManager;
                }

                if (session != null) {
                    session.login(this, progressDialog, new RetryLoginHandler(LoginActivity.this, session),
                                                        LoginActivity.this, AppPrefs.getDeviceId(LoginActivity.this), (
                                                        AppPrefs.getCustomerType(this) > 1 &&
                                                        AppPrefs.getConfigJson(this).length() > 0) ? AppPrefs.getCustomerType(this) : mType, username, password
                    );
                }
            }
        }
    }

    private void openPasswordRecovery() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SessionManager.FORGOT_PASSWORD_URL));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    private void openSignUp() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SessionManager.SIGN_UP_URL));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    private void openStore() {
        String appPackageName = this.getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=" + appPackageName));
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName))
            );
        }

        finish();
    }

    @Override
    public int onLoginResult(Response response) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        AppPrefs.saveResponseData(this, response.getData());
        // the SMS receiver reads its rules anew from this configuration
        ApiClient.getInstance().getSession().setSmsRules(null);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_about);
        AboutItem aboutApp = new AboutItem(getLocalizedString("in", R.string.menu_about),
                                                    getLocalizedString("en", R.string.menu_about), R.string.menu_about, "", icon);
        ApiClient.getInstance().addMenuItem(aboutApp);

        if (response.getCode() != 255) {
            if (session.shouldReset()) {
                AppPrefs.resetSettings(this);
            }
            if (response.getToken() != null && response.getToken().length() > 0) {
                AppPrefs.saveToken(this, response.getToken());
            }
            CheckBox chBox = (CheckBox) findViewById(R.id.checkBox);
            AppPrefs.setRememberLogin(this, chBox.isChecked());
            AppPrefs.saveAccountNumber(this, ApiClient.getInstance().getAccountNumber());
            AppPrefs.saveAccountName(this, ApiClient.getInstance().getAccountName());
            AppPrefs.saveLastAccountNumber(this, ApiClient.getInstance().getAccountNumber());

            AppPrefs.saveUserType(this, session.getUserType());
            showLoginSuccess(response);
        } else {
            showErrorDialog(response);
        }
        return 0;
    }

    @Override
    public void showErrorDialog(Response response) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.title_dialog, null);
        TextView txtHome = (TextView) view.findViewById(R.id.menu_home);
        TextView txtTitle = (TextView) view.findViewById(R.id.menu_title);
        txtHome.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_launcher, 0, 0, 0);
        txtTitle.setText("Telvora");

        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setCustomTitle(view);
        CharSequence msg = response.getErrorMessage().length() < 1 ? response.getMessage() : response.getErrorMessage();
        builder.setMessage(msg)
            .setCancelable(false)
            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    SessionManager sessionManager = ApiClient.getInstance().getSession();
                    if (sessionManager.isUpdateRequired()) {
                        openStore();
                    }
                }
            });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Object tag) {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String fromFlag = null;

        if (getIntent() != null) {
            fromFlag = getIntent().getStringExtra("ACCOUNT_FROM");
        }
        if ((fromFlag != null && fromFlag.equalsIgnoreCase("SETTINGS"))) {
            AccountManager mAccountManager = AccountManager.get(this);
            Account account = AppPrefs.findAccount(this, mAccountManager, "com.ixnelin");
            if (account != null) {
                Toast.makeText(getBaseContext(), "MyTelvora account is added already", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
        }
        AppInitializer oInit = new AppInitializer(LoginActivity.this);
        applyLocale();
        setContentView(R.layout.view_my_login_full);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            widgetType = extras.getInt("ISWIDGET");
        }
        ((EditText) findViewById(R.id.my_userid)).setText(getIxnelinAccountName(this));
        ((TextView) findViewById(R.id.lupa_pass)).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                openPasswordRecovery();
            }
        });
        ((Button) findViewById(R.id.login)).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                attemptLogin();
            }
        });

        Button signup = (Button) findViewById(R.id.sign_up);
        AppPrefs.applyButtonStyle(signup, 0);
        signup.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                openSignUp();
            }
        });
        if (AppPrefs.isRememberLogin(this)) {
            AccountManager mAccountManager = AccountManager.get(this);
            Account account = AppPrefs.findAccount(this, mAccountManager, "com.ixnelin");

            EditText pass = (EditText) findViewById(R.id.my_pass);
            if (account == null) {
                pass.setText("");
            } else {
                pass.setText(mAccountManager.getPassword(account));
            }

            if (pass.getText().length() > 0) {
                attemptLogin();
            }
        }
    }
}
