// Stand-in for Play services' ConfigApi: the request a config fetch sends and the result it
// completes with.
package com.google.android.gms.config;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public interface ConfigApi {
    /** Fetches the config; the pending result completes with a FetchConfigResult. */
    PendingResult<FetchConfigResult> fetchConfig(GoogleApiClient client, FetchConfigRequest request);

    /** What a fetch asks for; zzbha copies these values into the request parcel. */
    final class FetchConfigRequest {
        /** Name/value pairs sent along with the fetch; may be null. */
        public final Map<String, String> zzaYe;
        public final long zzaYd;
        public final int zzaYf;
        public final int zzaYi;
        public final int zzaYh;

        public FetchConfigRequest(Builder builder) {
            this.zzaYe = builder.zzaYe;
            this.zzaYd = builder.zzaYd;
            this.zzaYf = builder.zzaYf;
            this.zzaYi = builder.zzaYi;
            this.zzaYh = builder.zzaYh;
        }

        /** Collects the values of a FetchConfigRequest. */
        public static final class Builder {
            public Map<String, String> zzaYe;
            public long zzaYd;
            public int zzaYf;
            public int zzaYi;
            public int zzaYh;
        }
    }

    /**
     * Outcome of a fetch: its status, the fetched values by namespace and key, the long the
     * response carries for status codes 6502 and 6507 (0 otherwise), and the response's byte
     * arrays.
     */
    final class FetchConfigResult implements Result {
        private final Status status;
        public final Map<String, TreeMap<String, byte[]>> values;
        public final long responseLong;
        public final List<byte[]> byteArrays;

        public FetchConfigResult(Status status, Map<String, TreeMap<String, byte[]>> values) {
            this(status, values, 0L, null);
        }

        public FetchConfigResult(Status status, Map<String, TreeMap<String, byte[]>> values,
                List<byte[]> byteArrays) {
            this(status, values, 0L, byteArrays);
        }

        public FetchConfigResult(Status status, Map<String, TreeMap<String, byte[]>> values,
                long responseLong, List<byte[]> byteArrays) {
            this.status = status;
            this.values = values;
            this.responseLong = responseLong;
            this.byteArrays = byteArrays;
        }

        @Override
        public final Status getStatus() {
            return this.status;
        }

        /** The value of key in namespace as a UTF-8 string, or defaultValue when none was fetched. */
        public final String getAsString(String key, String defaultValue, String namespace) {
            TreeMap<String, byte[]> namespaceValues = this.values == null ? null : this.values.get(namespace);
            byte[] value = namespaceValues == null ? null : namespaceValues.get(key);
            return value == null ? defaultValue : new String(value, java.nio.charset.Charset.forName("UTF-8"));
        }
    }
}
