/*
 * Builds an application/x-www-form-urlencoded body from names and values that the caller has
 * already encoded. The builder keeps names and values interleaved in one list. toByteArray joins
 * them as name=value pairs separated by '&', so a and 1 followed by b and 2 give "a=1&b=2". It
 * converts that text to UTF-8 once and caches the bytes for later calls.
 */
package app.evrovia.interceptor;

import com.hihonor.framework.common.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class FormBody2 extends HttpBody {
    public static final String CONTENT_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";
    public static final String TAG = "FormBody";
    public byte[] cachedBytes;
    public final List<String> encodedPairs;

    public static final class FormBodyBuilder {
        public final List<String> encodedValues = new ArrayList<>();

        public static List<String> getValues(FormBodyBuilder builder) {
            return builder.encodedValues;
        }

        public FormBodyBuilder addEncoded(String name, String value) {
            // A pair with a null name or value is dropped whole, which keeps the list at even
            // length so the i + 1 read in toByteArray never goes past the end. No escaping is done
            // here.
            if (!(name == null || value == null)) {
                this.encodedValues.add(name);
                this.encodedValues.add(value);
            }
            return this;
        }

        public FormBody2 build() {
            return new FormBody2(this);
        }
    }

    @Override
    public String contentType() {
        return CONTENT_TYPE;
    }

    @Override
    public byte[] toByteArray() {
        if (this.cachedBytes == null) {
            StringBuilder sb = new StringBuilder();
            int size = this.encodedPairs.size();
            for (int i = 0; i < size; i += 2) {
                if (i > 0) {
                    sb.append('&');
                }
                sb.append(this.encodedPairs.get(i));
                sb.append('=');
                sb.append(this.encodedPairs.get(i + 1));
            }
            try {
                this.cachedBytes = sb.toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                this.cachedBytes = new byte[0];
                Logger.w(TAG, "UnsupportedEncodingException", e);
            }
        }
        return this.cachedBytes;
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
    }

    public FormBody2(FormBodyBuilder formBodyBuilder) {
        // The body keeps the builder's own list rather than a copy, so pairs added to the builder
        // after build() appear in this body until toByteArray has cached its bytes.
        this.encodedPairs = FormBodyBuilder.getValues(formBodyBuilder);
    }
}
