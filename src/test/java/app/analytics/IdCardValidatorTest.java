package app.analytics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/** Nothing in the code calls verifyIdCard; its patterns, weights and province codes are hidden strings. */
@RunWith(RobolectricTestRunner.class)
public class IdCardValidatorTest {

    @Test
    public void onlyFifteenOrEighteenDigitNumbersGetPastTheFirstChecks() {
        assertEquals(StringDecoder2.decode(new byte[]{}, 114), IdCardValidator.verifyIdCard("1234567890"));
        // the digits pattern is a hidden string, so no number matches it in this copy
        assertEquals(StringDecoder.decode(new byte[]{}, 180), IdCardValidator.verifyIdCard("110101199003077777"));
        assertEquals(StringDecoder.decode(new byte[]{}, 180), IdCardValidator.verifyIdCard("110101900307777"));
    }

    @Test
    public void noNumberIsRejectedNotPassed() {
        assertEquals(StringDecoder2.decode(new byte[]{}, 114), IdCardValidator.verifyIdCard(null));
    }
}
