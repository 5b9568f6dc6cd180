package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Helper class for ISO 8601 string representations of date objects.
 */
public class Iso8601Utils {

	/**
	 * Formats the date in GMT using the ISO 8601 extended format,
	 * e.g. 2004-01-20T22:11:00.200Z.
	 * 
	 * @param opts
	 *            <br>
	 *            &nbsp;1, output only date
	 *            <br>
	 *            &nbsp;2, output only time
	 *            <br>
	 *            &nbsp;3, output date and time
	 */
	public static String format(Date date, int opts) {

		// Use GMT as local time zone for time/date representation
		Calendar gmtCal = Calendar.getInstance();
		gmtCal.setTimeZone(TimeZone.getTimeZone("GMT"));
		gmtCal.setTime(date);
		StringBuffer buffer = new StringBuffer();

		if ((opts & 1) != 0) {
			// year 19 or 20
			int year = gmtCal.get(Calendar.YEAR);
			appendTwoDigits(buffer, year / 100);
			// year 00 .. 99
			appendTwoDigits(buffer, year % 100);
			buffer.append('-');
			// month as number
			appendTwoDigits(buffer, gmtCal.get(Calendar.MONTH) + Calendar.JANUARY + 1);
			buffer.append('-');

			appendTwoDigits(buffer, gmtCal.get(Calendar.DAY_OF_MONTH));

			if (opts == (1 | 2)) {
				// date/time delimiter only if both date and time is required
				buffer.append("T");
			}
		}

		if ((opts & 2) != 0) {
			// time in 24h (00 .. 23)
			appendTwoDigits(buffer, gmtCal.get(Calendar.HOUR_OF_DAY));
			buffer.append(':');
			// minutes (00 .. 59)
			appendTwoDigits(buffer, gmtCal.get(Calendar.MINUTE));
			buffer.append(':');
			// seconds (00 .. 59)
			appendTwoDigits(buffer, gmtCal.get(Calendar.SECOND));
			// fractionary seconds
			buffer.append('.');
			int mills = gmtCal.get(Calendar.MILLISECOND);
			buffer.append((char) (mills / 100 + '0'));
			appendTwoDigits(buffer, mills % 100);
			// time zone GMT
			buffer.append('Z');
		}
		return buffer.toString();
	}
	
	/**
	 * Parses an ISO 8601 string in extended format:
	 * yyyy-MM-dd, HH:mm:ss[.S][Z | +HH:mm | -HH:mm], or both joined by 'T'.
	 *
	 * @param format 1 for a date, 2 for a time, 3 for a date optionally followed by a time
	 * @return Date as parsed from the given String.
	 */
	
    public static Date parse(String formatedDate, int format) 
    {
        Calendar calendar = Calendar.getInstance();
        int pos = 0;

        if ((format & 1) != 0) 
        {
            // year
            calendar.set(Calendar.YEAR, Integer.parseInt(formatedDate.substring(pos, pos + 4))); 
            pos += 5;
            // month as number
            calendar.set(Calendar.MONTH, (Integer.parseInt(formatedDate.substring(pos, pos + 2)))
                    - 1
                    + Calendar.JANUARY);
            pos += 3;

            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(formatedDate.substring(pos, pos + 2)));
            pos += 2;

            if ((format == (1 | 2))
                    && (formatedDate.length() >= pos + 1)) 
            {
                // skip the date/time delimiter
                formatedDate = formatedDate.substring(pos + 1);

            }
            else
            {
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                // minutes (00 .. 59)
                calendar.set(Calendar.MINUTE, 0);
                // seconds (00 .. 59)
                calendar.set(Calendar.SECOND, 0);
                //milli seconds = 0
                calendar.set(Calendar.MILLISECOND, 0);
                return calendar.getTime();
            }
        }
        else
        {
            // no date given, start from the epoch
            calendar.setTime(new Date(0));
        }
        // time in 24h (00 .. 23)
        calendar.set(Calendar.HOUR_OF_DAY, (Integer.parseInt(formatedDate.substring(0, 2))));
        // minutes (00 .. 59)
        calendar.set(Calendar.MINUTE, (Integer.parseInt(formatedDate.substring(3, 5))));
        // seconds (00 .. 59)
        calendar.set(Calendar.SECOND, (Integer.parseInt(formatedDate.substring(6, 8))));

        pos = 8;
        // fractionary seconds
        if (pos < formatedDate.length()
                && (formatedDate.charAt(pos) == '.')) {
            int mills = 100;
            int sum = 0;
            pos++;
            int digit = pos < formatedDate.length() ? formatedDate.charAt(pos) : -1;
            while (digit >= '0' && digit <= '9')
            {
                sum += (digit - '0') * mills;
                mills /= 10;
                pos++;
                digit = pos < formatedDate.length() ? formatedDate.charAt(pos) : -1;
            }
            calendar.set(Calendar.MILLISECOND, sum);
        }
        else
        {
            calendar.set(Calendar.MILLISECOND, 0);
        }
        // time zone GMT['+-'time zone]
        if (pos < formatedDate.length()) {
            if ((formatedDate.charAt(pos) == '+')
                    || (formatedDate.charAt(pos) == '-')) {
                calendar.setTimeZone(TimeZone.getTimeZone("GMT"
                        + formatedDate.substring(pos)));
            }
            else if (formatedDate.charAt(pos) == 'Z') {
                calendar.setTimeZone(TimeZone.getTimeZone("GMT"));
            }
            else {
                throw new RuntimeException("illegal time format!");
            }
        }
        return calendar.getTime();
    }


	/**
	 * Utility method to append a number to the given StringBuffer.
	 * The number will always have two digits, a leading zero is
	 * used if needed.
	 */
	static void appendTwoDigits(StringBuffer buf, int n) 
	{
		buf.append((char) ((n / 10) + '0'));
		buf.append((char) ((n % 10) + '0'));
	}

}
