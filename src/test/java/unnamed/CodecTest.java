/*
 * Checks the Base64 and ISO 8601 helpers against fixed values. The default time zone is forced to
 * UTC for every test, so the dates compare the same on any host.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CodecTest {
	TimeZone zone = TimeZone.getDefault();

	@Before
	public void utc() {
		// restoreZone puts the host's zone back after each test, so later tests see it unchanged.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void base64RoundTripsWithLineBreakAfterSixtyCharacters() throws Exception {
		byte[] data = new byte[48];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) i;
		}
		String encoded = Base64Codec.encode(data);
		assertEquals("AAECAwQFBgcICQoLDA0ODxAREhMUFRYXGBkaGxwdHh8gISIjJCUmJygpKiss\r\nLS4v", encoded);
		assertArrayEquals(data, Base64Codec.decode(encoded));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Base64Codec.decodeTo(Base64Codec.encodeTo(data, 46, 2, new StringBuffer("  ")).toString(), out);
		assertArrayEquals(new byte[] { 46, 47 }, out.toByteArray());
	}

	@Test
	public void base64PadsOneOrTwoBytes() {
		// Two input bytes end in one "=" and one byte ends in two.
		assertEquals("TWE=", Base64Codec.encode("Ma".getBytes()));
		assertEquals("TQ==", Base64Codec.encode("M".getBytes()));
		assertEquals("Ma", new String(Base64Codec.decode("TWE=")));
		assertEquals("M", new String(Base64Codec.decode("TQ==")));
	}

	@Test
	public void iso8601FormatsAndParsesDateTimeWithFraction() {
		Date date = new Date(1074636660200L);
		// The second argument selects the date (1), the time (2) or both (3).
		assertEquals("2004-01-20", Iso8601Utils.format(date, 1));
		assertEquals("22:11:00.200Z", Iso8601Utils.format(date, 2));
		assertEquals("2004-01-20T22:11:00.200Z", Iso8601Utils.format(date, 3));
		assertEquals(date, Iso8601Utils.parse("2004-01-20T22:11:00.200Z", 3));
		// 23:11:00.5 at +01:00 is 22:11:00.500 UTC, 300 ms after the first date; a single fraction
		// digit counts as tenths.
		assertEquals(new Date(1074636660500L), Iso8601Utils.parse("2004-01-20T23:11:00.5+01:00", 3));
	}

	@Test
	public void iso8601ParsesDateOnlyAndTimeWithZoneAndRefusesOtherZones() {
		assertEquals(new Date(1074556800000L), Iso8601Utils.parse("2004-01-20", 1));
		assertEquals(new Date(1074556800000L), Iso8601Utils.parse("2004-01-20", 3));
		// The time alone falls on the epoch day: 10:15:30 at -05:00 is 15:15:30 UTC, and (15×3600
		// + 15×60 + 30) × 1000 = 54930000 ms.
		assertEquals(new Date(54930000L), Iso8601Utils.parse("10:15:30-05:00", 2));
		assertThrows(RuntimeException.class, () -> Iso8601Utils.parse("10:15:30X", 2));
	}
}
