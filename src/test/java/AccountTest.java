/*
 * Runs the account flows end to end: a guest login kept until logout, email register and login,
 * binding an email to a guest, takeover codes and the agreement pages. init copies everything
 * printed to System.out into a buffer, and registerWithMailedCode reads the verification code from
 * it. The other helpers find views by the text or hint of a named string resource and wait until
 * they appear.
 */
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixraro.cyisdk.account.manager.AccountManager;
import com.ixraro.cyisdk.core.callback.ISDKCallback;
import com.ixraro.cyisdk.core.exception.ISDKException;
import com.ixraro.cyisdk.game.CYISDKPlatform;
import com.ixraro.cyisdk.game.unity.GameBridge;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import testsupport.GameTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends GameTest {

    /**
     * Written from whatever thread prints and read by the test thread, so both sides lock it.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream out;

    @Before
    public void init() throws Exception {
        // The player reads the mail the server prints.
        out = System.out;
        // Every byte still reaches the old stream; true flushes on each println.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                synchronized (printed) {
                    printed.write(b);
                }
            }
        }, true));
        GameBridge.initSDK("demo");
        answer(400);
        settle(500);
    }

    @After
    public void restoreOut() {
        // Puts the old stream back so later tests do not write into this test's buffer.
        System.setOut(out);
    }

    @Test
    public void guestLoginIsKeptUntilLogout() throws Exception {
        String cyid = guestLogin();

        // kept: answered at once, with no dialog
        int sent = UnityPlayer.sent.size();
        GameBridge.login();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UnityPlayer.sent.size() > sent);
        // The answer carries the same cyid and the guest button does not appear, so no dialog was
        // shown.
        assertEquals(cyid, answer(300).getJSONObject("data").getString("cyid"));
        assertNull(findText(string("cyisdk_login_guest_login")));

        // After logout the same device logs in as the same guest and gets the same cyid.
        GameBridge.logout();
        // the same device is the same guest
        assertEquals(cyid, guestLogin());
    }

    @Test
    public void emailAccountRegistersLogsInAndIsSaved() throws Exception {
        GameBridge.login();
        tap("cyisdk_login_email_login");
        type("cyisdk_login_email_placeholder", "ann@example.com");
        type("cyisdk_login_password_placeholder", "secret1");
        tap("cyisdk_login_login");
        // not registered yet: the register dialog opens with the email
        waitForText("This email is not registered.(101)");
        registerWithMailedCode("ann@example.com", "secret1");
        String cyid = answer(300).getJSONObject("data").getString("cyid");

        GameBridge.logout();
        GameBridge.login();
        tap("cyisdk_login_email_login");
        waitForText("ann@example.com");
        // The saved list shows first; its other-email link brings back the form.
        tapView(findText(string("cyisdk_email_list_use_another_email_login")));
        type("cyisdk_login_email_placeholder", "ann@example.com");
        type("cyisdk_login_password_placeholder", "wrong12");
        tap("cyisdk_login_login");
        waitForText("The email or the password is wrong.-102");
        // Only the password is typed again; the email field keeps its text.
        type("cyisdk_login_password_placeholder", "secret1");
        tap("cyisdk_login_login");
        assertEquals(cyid, answer(300).getJSONObject("data").getString("cyid"));

        // the saved email logs in without its password
        GameBridge.logout();
        GameBridge.login();
        tap("cyisdk_login_email_login");
        waitForText("ann@example.com");
        tapView(findText("ann@example.com"));
        assertEquals(cyid, answer(300).getJSONObject("data").getString("cyid"));
    }

    @Test
    public void guestBindsEmailAndGetsBindInfoAndHosts() throws Exception {
        String cyid = guestLogin();

        GameBridge.bindAccount("email");
        type("cyisdk_login_email_placeholder", "bob@example.com");
        type("cyisdk_login_password_placeholder", "secret2");
        tap("cyisdk_login_login");
        waitForText("This email is not registered.(101)");
        registerWithMailedCode("bob@example.com", "secret2");
        // 3010 answers the bind with its type and the bound email as oid.
        JSONObject bound = answer(3010).getJSONObject("data");
        assertEquals("email", bound.getString("bindType"));
        assertEquals("bob@example.com", bound.getString("oid"));

        GameBridge.getBindInfo();
        JSONObject info = answer(3020).getJSONObject("data");
        assertEquals(cyid, info.getString("cyid"));
        // The bind info holds the guest's cyid and the email as its first bind.
        assertEquals("bob@example.com", info.getJSONArray("binds").getJSONObject(0).getString("oid"));

        GameBridge.getHost();
        // getHost answers 1101 with two servers.
        assertEquals(2, answer(1101).getJSONObject("data").getJSONArray("servers").length());
    }

    @Test
    public void takeOverCodeMovesTheAccount() throws Exception {
        CYISDKPlatform platform = CYISDKPlatform.getInstance();
        // call returns the success text, here JSON that holds the cyid.
        String cyid = new JSONObject(call(cb -> platform.customLoginWithType(activity,
                com.ixraro.cyisdk.core.constant.CYISDKLoginType.LOGIN_TYPE_GUEST, cb))).getString("cyid");

        String code = call(cb -> platform.getTakeOverCode(activity, "abc123", cb));
        // Exactly seven digits and nothing else, since matches needs the whole string to fit.
        assertTrue(code.matches("[0-9]{7}"));
        assertEquals(code, call(cb -> platform.searchTakeOverCode(activity, cb)));
        // The result is not checked, but call still waits for the answer before the token is
        // cleared.
        call(cb -> platform.updateTakeOverCodePassWord(activity, "xyz789", cb));

        platform.cleanToken(activity);
        // The old password now fails. call joins the error code and message with one space, giving
        // 106 and the text.
        assertEquals("106 The takeover code or its password is wrong.",
                call(cb -> platform.LoginWithTakeOverCode(activity, code, "abc123", cb)));
        assertEquals(cyid, new JSONObject(call(cb -> platform.LoginWithTakeOverCode(activity, code, "xyz789", cb))).getString("cyid"));
        // autoLogin gives the same cyid, so the session from the takeover login was kept.
        assertEquals(cyid, new JSONObject(call(cb -> platform.autoLogin(activity, cb))).getString("cyid"));
    }

    @Test
    public void agreementsShowTheServersTexts() throws Exception {
        CYISDKPlatform.getInstance().showUserAgreementView(activity,
                AccountManager.CYISDKAccountUserAgreementType.CYISDKAccountUserAgreementTypeTermsOfService, true, "EN");
        waitForText("Terms of Service");
        CYISDKPlatform.getInstance().showUserAgreementView(activity,
                AccountManager.CYISDKAccountUserAgreementType.CYISDKAccountUserAgreementTypePrivacyPolicy, true, "EN");
        waitForText("Privacy Policy");
    }

    /** In the register dialog: asks for the code, reads it from the mail, ticks the agreement, registers. */
    private void registerWithMailedCode(String email, String password) {
        // The register dialog opens with the email already in it.
        assertEquals(email, findHint(string("cyisdk_register_email_placeholder")).getText().toString());
        tap("cyisdk_register_get_verify_code");
        waitForText(string("cyisdk_prompt_get_verify_code_success"));
        // Pattern.quote makes the dots in the address literal, and find takes the first mail to
        // it. printed holds only this test's output, as JUnit makes a new instance for each test.
        Matcher m = Pattern.compile("mail to " + Pattern.quote(email) + ": your verification code is (\\d{6})").matcher(printed());
        assertTrue(m.find());
        type("cyisdk_register_verify_code_placeholder", m.group(1));
        type("cyisdk_register_password_placeholder", password);
        // Taps each ImageButton whose parent holds a TextView as its second child, which picks out
        // the agreement tick.
        for (View v : views()) {
            if (v instanceof ImageButton && v.getParent() instanceof ViewGroup
                    && ((ViewGroup) v.getParent()).getChildAt(1) instanceof TextView) {
                tapView(v);
            }
        }
        tap("cyisdk_register_register");
    }

    private String printed() {
        synchronized (printed) {
            return printed.toString();
        }
    }

    /** Calls a CYISDKPlatform method and waits for its answer: the result, or "code message". */
    private String call(java.util.function.Consumer<ISDKCallback<String>> method) {
        // A one-slot array lets the callback set the answer; waitFor polls until either callback
        // fills it.
        final String[] got = new String[1];
        method.accept(new ISDKCallback<String>() {
            @Override
            public void onSuccess(String result) {
                got[0] = result;
            }

            @Override
            public void onError(ISDKException e) {
                got[0] = e.getErrCode() + " " + e.getMessage();
            }
        });
        waitFor(() -> got[0] != null);
        return got[0];
    }

    /** Logs in as the guest through the login dialogs; returns the cyid the game is answered. */
    private String guestLogin() throws Exception {
        GameBridge.login();
        tap("cyisdk_login_guest_login");
        tap("cyisdk_guest_login_verify");
        return answer(300).getJSONObject("data").getString("cyid");
    }

    private String string(String name) {
        // Looks the string up by name; a name with no resource gives id 0, and getString then
        // throws Resources.NotFoundException.
        return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
    }

    private void tap(String name) {
        String text = string(name);
        // Dialogs appear after the call, so the text is waited for before the tap.
        waitFor(() -> findText(text) != null);
        tapView(findText(text));
    }

    private void type(String hintName, String text) {
        String hint = string(hintName);
        waitFor(() -> findHint(hint) != null);
        // Fields are found by hint, which stays the same whatever text is in them.
        findHint(hint).setText(text);
    }

    private void waitForText(String text) {
        waitFor(() -> {
            for (View v : views()) {
                // Unlike findText, this matches part of the text and includes EditTexts and hidden
                // views.
                if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
                    return true;
                }
            }
            return false;
        });
    }

    private TextView findText(String text) {
        for (View v : views()) {
            // EditTexts are left out so typed text is never taken for a label; the match is exact,
            // and hidden views count.
            if (v instanceof TextView && !(v instanceof EditText) && text.equals(((TextView) v).getText().toString())) {
                return (TextView) v;
            }
        }
        return null;
    }

    private EditText findHint(String hint) {
        for (View v : views()) {
            // getHint may be null for a field with no hint, so it is checked first.
            if (v instanceof EditText && ((EditText) v).getHint() != null && hint.equals(((EditText) v).getHint().toString())) {
                return (EditText) v;
            }
        }
        return null;
    }
}
