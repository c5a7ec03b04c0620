/*
 * Builds a login form in code: a user-name field, a password field and a login button in a
 * vertical LinearLayout. The debug extra from the caller only chooses the title. A click trims the
 * name and refuses an empty one by showing an error on the field. Otherwise the activity finishes
 * with RESULT_OK and an intent holding the name, the untrimmed password and a random UUID token.
 * These are stored under the extra keys that PluginLogin reads back.
 */
package cn.symeto.xsdk.demo.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.UUID;

/**
 * The demo platform's login screen: user name, password and a login button. An empty user name
 * is refused; a login finishes with the user, the password and a new token as the result.
 */
public class PluginLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean debug = getIntent().getBooleanExtra(PluginLogin.EXTRA_DEBUG, false);
        setTitle(debug ? "登录 (debug)" : "登录");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText userName = new EditText(this);
        userName.setHint("用户名");
        final EditText password = new EditText(this);
        password.setHint("密码");
        // The password variation masks the typed text.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = userName.getText().toString().trim();
                // Because the name was trimmed, a name of only spaces is also refused, and the
                // screen stays open.
                if (name.isEmpty()) {
                    userName.setError("请输入用户名");
                    return;
                }
                Intent result = new Intent();
                result.putExtra(PluginLogin.EXTRA_USER_NAME, name);
                result.putExtra(PluginLogin.EXTRA_PASSWORD, password.getText().toString());
                // Each login gets a new random token.
                result.putExtra(PluginLogin.EXTRA_TOKEN, UUID.randomUUID().toString());
                // The result must be set before finish so the caller sees RESULT_OK; backing out
                // instead leaves Android's default, RESULT_CANCELED.
                setResult(RESULT_OK, result);
                finish();
            }
        });
        layout.addView(userName);
        layout.addView(password);
        layout.addView(login);
        setContentView(layout);
    }
}
