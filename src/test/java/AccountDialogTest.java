/*
 * Drives the account dialogs through GameBridge and checks them by the text on screen.
 * openEmailLogin is the shared path: init, answer(400), login, then the Email entry. find matches
 * only shown TextViews whose whole text equals the target.
 */
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixraro.cyisdk.account.manager.AccountManager;
import com.ixraro.cyisdk.game.unity.GameBridge;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.GameTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The account dialogs: login opens the login dialog, whose email entry opens the email login
 * dialog and its sign-up link the register dialog; the email check there shows notice 242.
 */
public class AccountDialogTest extends GameTest {

    @Test
    public void loginOpensEmailLoginAndRegisterDialogs() throws Exception {
        openEmailLogin();
        tapView(text("Sign up"));
        // The sign-up dialog is known by its Get code button and the agreement line.
        waitFor(() -> find("Get code") != null);
        assertNotNull(find("I agree to the Terms of Service and the Privacy Policy"));
    }

    @Test
    public void loginTypeTheDialogDoesNotKnowIsLeftOut() throws Exception {
        GameBridge.initSDK("demo");
        answer(400);
        // As the server may list a type this version has no button for.
        AccountManager.getInstance().horLoginArray = new ArrayList<>(Arrays.asList("guest", "line", "jianguo"));
        try {
            GameBridge.login();
            // The dialog still opens with its known entries.
            waitFor(() -> find("Email") != null);
            assertNotNull(find("Guest"));
        } finally {
            AccountManager.getInstance().horLoginArray = null;
        }
    }

    @Test
    public void badEmailShowsNotice242() throws Exception {
        EditText[] fields = openEmailLogin();
        fields[0].setText("not-an-email");
        fields[1].setText("secret1");
        tapView(text("Log in"));
        // The notice text comes from resources, so the test follows the string as translated.
        String notice = activity.getString(com.pelrilia.boxhw.R.string.cyisdk_server_code_242);
        waitFor(() -> find(notice) != null);
        assertTrue(find(notice).isShown());
    }

    /** Logs in through the game and takes the email entry; returns the email and password fields. */
    private EditText[] openEmailLogin() throws Exception {
        GameBridge.initSDK("demo");
        answer(400);
        GameBridge.login();
        waitFor(() -> find("Log in with Facebook") != null);
        assertNotNull(find("Log in with Google"));
        // The tap goes to the label's parent, not the label.
        tapView((View) text("Email").getParent());
        waitFor(() -> find("Forgot password?") != null);
        List<EditText> fields = new ArrayList<>();
        for (View v : views()) {
            if (v instanceof EditText) {
                fields.add((EditText) v);
            }
        }
        // Counts every EditText that views() gives, shown or not; the first is taken as the email,
        // the second as the password.
        assertEquals(2, fields.size());
        return fields.toArray(new EditText[0]);
    }

    private TextView text(String text) {
        TextView v = find(text);
        assertNotNull("no view shows " + text, v);
        return v;
    }

    private TextView find(String text) {
        for (View v : views()) {
            // Hidden views and partial matches are skipped; the first match in views() order wins.
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) {
                return (TextView) v;
            }
        }
        return null;
    }
}
