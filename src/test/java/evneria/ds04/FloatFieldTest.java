package evneria.ds04;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The number fields of the trails and dialogs: what can be typed, how the text is evaluated and
 * how values are written back.
 */
public class FloatFieldTest {
	private static double eval(FloatField f, String text) {
		f.setText(text);
		return f.toDouble();
	}

	@Test
	void expressionsEvaluateLeftToRight() {
		FloatField f = new FloatField();
		// There is no precedence: (2+3)*4 = 20, and 10/4 = 2.5, minus 0.5, gives 2.
		assertEquals(20, eval(f, "2+3*4"), 1e-12);
		assertEquals(2, eval(f, "10/4-0.5"), 1e-12);
		assertEquals(-6, eval(f, "-2*3"), 1e-12);
		assertEquals(0.5, eval(f, ".5"), 1e-12);
		assertEquals(7, eval(f, "3.+4"), 1e-12);
		assertEquals(150, eval(f, "1.5e2"), 1e-9);
		assertEquals(0.002, eval(f, "2e-3"), 1e-15);
		assertEquals(20, eval(f, "2E+1"), 1e-12);
		assertEquals(2e5, eval(f, "1e5*2"), 1e-6);
		// exponents of 32 and more are clamped
		assertEquals(1e32, eval(f, "1e40"), 1e20);
		assertEquals(0, eval(f, "1e-40"), 0);
		// division by zero is skipped, a trailing operator ignored, parsing stops at a slip
		assertEquals(8, eval(f, "8/0"), 0);
		assertEquals(5, eval(f, "5+"), 0);
		// Parsing stops at the second dot, leaving 1.
		assertEquals(1, eval(f, "1..2"), 0);
		assertEquals(0, eval(f, ""), 0);
	}

	@Test
	void onlyNumberCharactersCanBeTypedAndEmptinessIsReported() throws Exception {
		List<Boolean> reports = new ArrayList<Boolean>();
		FloatField f = new FloatField(8, reports::add);
		f.setText("1.5e-3*2");
		assertEquals("1.5e-3*2", f.getText());
		// An insertion holding any disallowed character is rejected whole.
		f.getDocument().insertString(0, "12x", null);
		f.getDocument().insertString(0, " ", null);
		assertEquals("1.5e-3*2", f.getText());
		f.setText("");
		f.getDocument().insertString(0, "4", null);
		f.getDocument().insertString(1, "2", null);
		// Only a change between empty and not empty is reported. Setting text reports false,
		// clearing reports true, typing "4" reports false, and "2" reports nothing.
		assertEquals(List.of(false, true, false), reports);
	}

	@Test
	void valuesAreWrittenSoTheyReadBackTheSame() {
		assertEquals("123.4", FloatField.round(123.4));
		// Four significant digits: 1234.5678 becomes 1235.0.
		assertEquals("1235.0", FloatField.round(1234.5678));
		assertEquals("0.0012", FloatField.round(0.0012));
		assertEquals("42.0", FloatField.round(42.0));
		assertEquals("100.0", FloatField.round(100.0));
		assertEquals("-2.5", FloatField.round(-2.5));
		assertEquals("0.0", FloatField.round(1e-16));
		// E form below 0.001 and from 1e7 on
		assertEquals("5.E-4", FloatField.round(0.0005));
		assertEquals("1.235E+7", FloatField.round(12345678.0));
		assertEquals("1.E+8", FloatField.round(1e8));
		// rounding up to the next power of ten carries into the exponent
		assertEquals("1.E+8", FloatField.round(99999000.0));

		// setFloat keeps seven significant digits between 0.1 and 1e7, six elsewhere
		FloatField f = new FloatField();
		f.setFloat(1234567f);
		assertEquals("1234567.0", f.getText());
		f.setFloat(0.01234567f);
		assertEquals("0.0123457", f.getText());
		for (float v : new float[] { 3.5f, 0.05f, -7.25e-5f, 2.1e11f, 1234567f, 0.3333333f }) {
			f.setFloat(v);
			// The read-back must match within one part in a million.
			assertEquals(v, f.toFloat(), Math.abs(v) * 1e-6, f.getText());
		}
	}
}
