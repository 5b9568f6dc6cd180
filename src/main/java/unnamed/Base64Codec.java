package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Base-64 encode/decode.
 */
public class Base64Codec 
{
	
	// ======================================================================
	// Constants
	// ======================================================================

	/** Mask used to extract 6 bits, used when encoding */
	private final static int MASK_6BITS = (1 << 6) - 1;

	private final static char ALPHABET[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	/**
	 * Translates a Base64 character to its 6-bit value; '=' padding yields 0.
	 **/
	static int base64Value(final char input) {
	    if (input >= 'A' && input <= 'Z') {
	    	return input-'A';
	    } else if (input >= 'a' && input <= 'z') {
	    	return input-'a'+26;
	    } else if (input >= '0' && input <= '9') {
	    	return input-'0'+26+26;
	    } else 
		    switch (input) {
		    case '+': 
		    	return 62;
		    case '/': 
		    	return 63;
		    case '=': 
		    	return 0;
		    default: 
		    	throw new RuntimeException("unexpected code: " + input);
		    }
	}
	
	/**
	 * Encode bytes as base64 data, returning String.
	 * @param data is the data to be encoded.
	 */
	public static String encode (byte data[])
	{
		StringBuffer sb64 = encodeTo(data, 0, data.length, null);
		return sb64.toString();
	}

	/** Encode bytes as base64 data, returning StringBuffer.
	 * @param data byte[]  is data to be encoded
	 * @param start int     is starting position.
	 * @param len   int     is length to be encoded.
	 * @param sb64 StringBuffer is string buffer.
	 */
	public static StringBuffer encodeTo (byte data[], int start, int len, StringBuffer sb64)
	{
		if (sb64 == null) sb64 = new StringBuffer(data.length*3/2);
		int end = start + len - 3;
		int i = start;
		int n = 0;

		while (i <= end)
		{
			int group = ((data[i] & 0x0ff) << 16) |
					((data[i+1] & 0x0ff) << 8) |
					(data[i+2] & 0x0ff);

			sb64.append(ALPHABET[(group>>18) & MASK_6BITS]);
			sb64.append(ALPHABET[(group>>12) & MASK_6BITS]);
			sb64.append(ALPHABET[(group>>6) & MASK_6BITS]);
			sb64.append(ALPHABET[group & MASK_6BITS]);

			i += 3;

			if (n++ >= 14)
			{
				n = 0;
				sb64.append("\r\n");
			}
		}

		if (i == start + len - 2)
		{
			int group = ((data[i] & 0x0ff) << 16) | ((data[i+1] & 255) << 8);

			sb64.append(ALPHABET[(group>>18) & MASK_6BITS]);
			sb64.append(ALPHABET[(group>>12) & MASK_6BITS]);
			sb64.append(ALPHABET[(group>>6) & MASK_6BITS]);
			sb64.append("=");
		}
		else if (i == start + len - 1)
		{
			int group = ((data[i] & 0x0ff) << 16);

			sb64.append(ALPHABET[(group>>18) & MASK_6BITS]);
			sb64.append(ALPHABET[(group>>12) & MASK_6BITS]);
			sb64.append("==");
		}

		return sb64;
	}


	/**
	 * Decode data.
	 * @param in String is input string.
	 * @param out OutputStream is output stream.
	 */
	public static void decodeTo(final String in, final OutputStream out) throws IOException{
	    final int length = in.length();
	    int pos = 0;
	    while ((pos < length) && (in.charAt(pos) <= ' ')) pos++;
	    if (pos == length) return;
	    while (true) {
	        final int t = base64Value(in.charAt(pos));
	        final int u = base64Value(in.charAt(pos + 1));
	        final int v = base64Value(in.charAt(pos + 2));
	        final int w = base64Value(in.charAt(pos + 3));
	        // four 6-bit values make up three bytes
	        final int group = (t << 18) + (u << 12) + (v << 6) + w;
	        out.write((group >> 16) & 0xFF);
	        if (in.charAt(pos + 2) == '=') {
	            break;
	        }
	        // second complete byte:
	        out.write((group >> 8) & 0xFF);
	        if (in.charAt(pos + 3) == '=') {
	            break;
	        }
	        // third complete byte:
	        out.write(group & 0xFF);
	        pos += 4;
	        // end of non-padding sequence (maybe followed by white space).
	        while ((pos < length) && (in.charAt(pos) <= ' ')) pos++;
	        if (pos == length) {
	            break;
	        }
	    }
	}

	/**
	 * Decodes String from base64.
	 * @param in String input string.
	 */
	public static byte[] decode(final String in) {
	    final ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    try {
			decodeTo(in, bos);
		} catch (IOException e) {
			// ByteArrayOutputStream should never throw such exceptions
			throw new RuntimeException();
		}
		return bos.toByteArray();
	}

}
