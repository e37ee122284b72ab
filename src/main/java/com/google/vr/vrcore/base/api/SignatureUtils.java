/*
 * Holds fixed Android signing signatures and checks an installed package against whichever of them
 * a caller picks. Each signature is built once, when the class is initialized, by Base64-decoding
 * a constant string. Callers pass the public constants into verifySignature. That method scans the
 * package's signatures against the ones given and reports a match as soon as one pair is equal.
 * Everything is static, and field initializers and the static block run in source order during
 * class initialization. So every constant is already decoded before any call to verifySignature
 * can run.
 */
package com.google.vr.vrcore.base.api;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;

/**
 * Verifies a package signature matches the known values of VrCore binaries, or
 * the default Android platform key.
 */
public final class SignatureUtils {

  // Signature of the release version of VrCore built with the release key.
  public static final Signature VRCORE_RELEASE_SIGNATURE =
      signatureFromBase64(
          "MIIDuTCCAqGgAwIBAgIJAJ5sYs0DwTtAMA0GCSqGSIb3DQEBBQUAMHMxCzAJBgN"
              + "VBAYTAlVTMRMwEQYDVQQIDApDYWxpZm9ybmlhMRYwFAYDVQQHDA1Nb"
              + "3VudGFpbiBWaWV3MRQwEgYDVQQKDAtHb29nbGUgSW5jLjEQMA4GA1U"
              + "ECwwHQW5kcm9pZDEPMA0GA1UEAwwGdnJjb3JlMB4XDTE2MDEyMDA1"
              + "MjE0NVoXDTQzMDYwNzA1MjE0NVowczELMAkGA1UEBhMCVVMxEzARB"
              + "gNVBAgMCkNhbGlmb3JuaWExFjAUBgNVBAcMDU1vdW50YWluIFZpZX"
              + "cxFDASBgNVBAoMC0dvb2dsZSBJbmMuMRAwDgYDVQQLDAdBbmRyb2l"
              + "kMQ8wDQYDVQQDDAZ2cmNvcmUwggEiMA0GCSqGSIb3DQEBAQUAA4IB"
              + "DwAwggEKAoIBAQDOWHL268X/9Rb3z5JMO2gfGKzYkaZbWpa5rkJGY"
              + "xk97U13ptjJWCmLj6GCwFgb4E3XOY+dT+Lwtpypu8HWuC88v28yH"
              + "rP4db3idvqZgRGt7pqCsZ8OwLO0axt7lZbHmyjDXMhGZv6b3gU26Q"
              + "SiJl90U7q0kJDE7puyln05PTbkQQuAK3BwGQfPahLvzYiKPpOoQ15"
              + "Ly7D74+uz7iw77CYLQsr3aQveeJCC1CCdC9K3pWqaszaIPu2IhjLe"
              + "VBGD1clWbJ29bS58eCsCFR4hQpOU7NndrJ+CiyibNZ07EmQxX25qj"
              + "dgu6WRxp7fHMw+aZJy/u90WfXcb6/ArpSLdEjY1AgMBAAGjUDBOM"
              + "B0GA1UdDgQWBBTg9K8anPkFlHUNEBENPAqgTvm50DAfBgNVHSMEG"
              + "DAWgBTg9K8anPkFlHUNEBENPAqgTvm50DAMBgNVHRMEBTADAQH/M"
              + "A0GCSqGSIb3DQEBBQUAA4IBAQA/Pm+xcYEJZm7bbLabnEYLeWcB/"
              + "OkDoE5rggmaEB3hJuy4pqcpNo8FaTvuQaEPwIZxdr+wyJdTR4Zou"
              + "CsDOISAySddYL0vFDtR1DeT8GpJX0PIQpebbO7Hp9tgl4RYecoznZ"
              + "XO/MRlKztLRYQ8QfRyZ+gz+dXazxjempI0ibzSUG7lDC1tbVzVd5r"
              + "3ZOZB5PteEPUbL/odpd3qJQ/pQcqA3bWo+rhHTmjuzOdLLvZvwjz6"
              + "JCK0V9ts+x2DCrpNvou1Kaqu0PR4WNik5YqBwOaU6D+KZ1Rd59XOC"
              + "bYlf5ga33SEtJ5Xe4+9J5sTcE/jXLYj3IyI98QDKPtiJq5p4DpZ");

  // Signature of the debug version of VrCore built with the debug key.
  public static final Signature VRCORE_DEBUG_SIGNATURE =
      signatureFromBase64(
          "MIIDuTCCAqGgAwIBAgIJAOyCeaG1M1i8MA0GCSqGSIb3DQEBBQUAMHMx"
              + "CzAJBgNVBAYTAlVTMRMwEQYDVQQIDApDYWxpZm9ybmlhMRYwFAYDVQQH"
              + "DA1Nb3VudGFpbiBWaWV3MRQwEgYDVQQKDAtHb29nbGUgSW5jLjEQMA4G"
              + "A1UECwwHQW5kcm9pZDEPMA0GA1UEAwwGdnJjb3JlMB4XDTE2MDEyMDA1"
              + "MjE0NFoXDTQzMDYwNzA1MjE0NFowczELMAkGA1UEBhMCVVMxEzARBgNV"
              + "BAgMCkNhbGlmb3JuaWExFjAUBgNVBAcMDU1vdW50YWluIFZpZXcxFDAS"
              + "BgNVBAoMC0dvb2dsZSBJbmMuMRAwDgYDVQQLDAdBbmRyb2lkMQ8wDQYD"
              + "VQQDDAZ2cmNvcmUwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIB"
              + "AQC4bQmXAJecoOHgskWm0YHQkGifyF7j3d6RfYFX9mgY9miqg2LPbRXF"
              + "gUnT10EhKQ+vcZtyhkxPMIs1cxudOQeeURurZ/+ufH0GZyfgWBd6km9E"
              + "e4VW7vGr1ZPgv2AbAgDD+PK324cJWD1G6SOlpTO1p9dCLsflWvpu5XnJ"
              + "V0/s4/TvaooL2Mo//h+xglhM7lV9UzZGdcde0K/qhR5z6l1AJ6fVBf55"
              + "1YJ6PV7hek/XO0HQZstfLxaSPdOO4Kk0RxzNBbcnKOkoNMZ2DczGl/p2"
              + "T8QElWz4qYvTYvNjJjfw1CZvMMrVPvfqW88aKoQpdzfH0Rydgw3Y2ixt"
              + "NgIZtB5/AgMBAAGjUDBOMB0GA1UdDgQWBBRguTHVQL8376tckHNrBr9d"
              + "1ofOkTAfBgNVHSMEGDAWgBRguTHVQL8376tckHNrBr9d1ofOkTAMBgNV"
              + "HRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQAsJHzMpt1EVeo0IYg1"
              + "otZAt2VMATYsG1QRa3zsw/4SsTJsUrJesDGJUIzJCMLxvTGXGrW3yD1l"
              + "6XufFMNFW+42Dai9NiJbbhRbOSFzYXuw9jxUP6WXNhGk9OjlApZK0ZZS"
              + "WJD0CKHRl6k7rrx2Z5wPAnzWSfzPRY1Gk7gNoORQzql4QzZKlRvoljhO"
              + "AyNsjPdo3TGBxgtT1M2J0GlR/6/+TTUyjiv1zqecRd7UAMshlz/dNDvg"
              + "C+uaIy6NT++B8vOVZZhBYWjECawkBy9qH4ZXUwWJ+luhSnDk9R0GEDG0"
              + "PZ3TLi9FYQKemaG1ORCsQIIxcOsw2IszL/dEJ2CEf/HT");

  // Signature of the Blaze System builds with the debug key.
  public static final Signature BLAZE_DEBUG_SIGNATURE =
      signatureFromBase64(
          "MIICpzCCAmWgAwIBAgIEUAV8QjALBgcqhkjOOAQDBQAwNzELMAkGA1UEBh"
              + "MCVVMxEDAOBgNVBAoTB0FuZHJvaWQxFjAUBgNVBAMTDUFuZHJvaWQgRGV"
              + "idWcwHhcNMTIwNzE3MTQ1MjUwWhcNMjIwNzE1MTQ1MjUwWjA3MQswCQ"
              + "YDVQQGEwJVUzEQMA4GA1UEChMHQW5kcm9pZDEWMBQGA1UEAxMNQW5kc"
              + "m9pZCBEZWJ1ZzCCAbcwggEsBgcqhkjOOAQBMIIBHwKBgQD9f1OBHXUS"
              + "KVLfSpwu7OTn9hG3UjzvRADDHj+AtlEmaUVdQCJR+1k9jVj6v8X1ujD"
              + "2y5tVbNeBO4AdNG/yZmC3a5lQpaSfn+gEexAiwk+7qdf+t8Yb+DtX58"
              + "aophUPBPuD9tPFHsMCNVQTWhaRMvZ1864rYdcq7/IiAxmd0UgBxwIVA"
              + "JdgUI8VIwvMspK5gqLrhAvwWBz1AoGBAPfhoIXWmz3ey7yrXDa4V7l"
              + "5lK+7+jrqgvlXTAs9B4JnUVlXjrrUWU/mcQcQgYC0SRZxI+hMKBYTt8"
              + "8JMozIpuE8FnqLVHyNKOCjrh4rs6Z1kW6jfwv6ITVi8ftiegEkO8yk8"
              + "b6oUZCJqIPf4VrlnwaSi2ZegHtVJWQBTDv+z0kqA4GEAAKBgGrRG9fV"
              + "ZtJ69DnALkForP1FtL6FvJmMe5uOHHdUaT+MDUKKpPzhEISBOEJPpoz"
              + "RMFJO7/bxNzhjgi+mNymL/k1GoLhmZe7wQRc5AQNbHIBqoxgYDTA6qM"
              + "yeWSPgam+r+nVoPEU7sgd3fPL958+xmxQwOBSqHfe0PVsiK1cGtIuUM"
              + "AsGByqGSM44BAMFAAMvADAsAhQJ0tGwRwIptb7SkCZh0RLycMXmHQI"
              + "UZ1ACBqeAULp4rscXTxYEf4Tqovc=");

  // Signature of the Android debug keystore used with most debug builds
  public static final Signature ANDROID_DEBUG_SIGNATURE =
      signatureFromBase64(
          "MIIEqDCCA5CgAwIBAgIJANWFuGx90071MA0GCSqGSIb3DQEBBAUAMIGUM"
              + "QswCQYDVQQGEwJVUzETMBEGA1UECBMKQ2FsaWZvcm5pYTEWMBQGA1"
              + "UEBxMNTW91bnRhaW4gVmlldzEQMA4GA1UEChMHQW5kcm9pZDEQMA4"
              + "GA1UECxMHQW5kcm9pZDEQMA4GA1UEAxMHQW5kcm9pZDEiMCAGCSqG"
              + "SIb3DQEJARYTYW5kcm9pZEBhbmRyb2lkLmNvbTAeFw0wODA0MTUyM"
              + "zM2NTZaFw0zNTA5MDEyMzM2NTZaMIGUMQswCQYDVQQGEwJVUzETMB"
              + "EGA1UECBMKQ2FsaWZvcm5pYTEWMBQGA1UEBxMNTW91bnRhaW4gVml"
              + "ldzEQMA4GA1UEChMHQW5kcm9pZDEQMA4GA1UECxMHQW5kcm9pZDEQ"
              + "MA4GA1UEAxMHQW5kcm9pZDEiMCAGCSqGSIb3DQEJARYTYW5kcm9pZ"
              + "EBhbmRyb2lkLmNvbTCCASAwDQYJKoZIhvcNAQEBBQADggENADCCAQ"
              + "gCggEBANbOLggKv+IxTdGNs8/TGFy0PTP6DHThvbbR24kT9ixcOd"
              + "9W+EaBPWW+wPPKQmsHxajtWjmQwWfna8mZuSeJS48LIgAZlKkpFe"
              + "VyxW0qMBujb8X8ETrWy550NaFtI6t9+u7hZeTfHwqNvacKhp1RbE6"
              + "dBRGWynwMVX8XW8N1+UjFaq6GCJukT4qmpN2afb8sCjUigq0GuMwY"
              + "XrFVee74bQgLHWGJwPmvmLHC69EH6kWr22ijx4OKXlSIx2xT1AsSH"
              + "ee70w5iDBiK4aph27yH3TxkXy9V89TDdexAcKk/cVHYNnDBapcavl"
              + "7y0RiQ4biu8ymM8Ga/nmzhRKya6G0cGw8CAQOjgfwwgfkwHQYDVR"
              + "0OBBYEFI0cxb6VTEM8YYY6FbBMvAPyT+CyMIHJBgNVHSMEgcEwgb6"
              + "AFI0cxb6VTEM8YYY6FbBMvAPyT+CyoYGapIGXMIGUMQswCQYDVQQ"
              + "GEwJVUzETMBEGA1UECBMKQ2FsaWZvcm5pYTEWMBQGA1UEBxMNTW91b"
              + "nRhaW4gVmlldzEQMA4GA1UEChMHQW5kcm9pZDEQMA4GA1UECxMHQW"
              + "5kcm9pZDEQMA4GA1UEAxMHQW5kcm9pZDEiMCAGCSqGSIb3DQEJARY"
              + "TYW5kcm9pZEBhbmRyb2lkLmNvbYIJANWFuGx90071MAwGA1UdEwQF"
              + "MAMBAf8wDQYJKoZIhvcNAQEEBQADggEBABnTDPEF+3iSP0wNfdIjI"
              + "z1AlnrPzgAIHVvXxunW7SBrDhEglQZBbKJEk5kT0mtKoOD1JMrSu1"
              + "xuTKEBahWRbqHsXclaXjoBADb0kkjVEJu/Lh5hgYZnOjvlba8Ld7H"
              + "CKePCVePoTJBdI4fvugnL8TsgK05aIskyY0hKI9L8KfqfGTl1lzOv"
              + "2KoWD0KWwtAWPoGChZxmQ+nBli+gwYMzM1vAkP+aayLe0a1EQimlO"
              + "alO762r0GXO0ks+UeXde2Z4e+8S/pf7pITEI/tP+MxJTALw9QUWEv"
              + "9lKTk+jkbqxbsh8nfBUapfKqYn0eidpwq2AzVp3juYl7//fKnaPhJ"
              + "D9gs=");

  // Two further signatures are decoded when the class loads but not kept.
  static {
    // The decode runs as part of class initialization, so this literal has to stay valid Base64
    // even though no field holds the result. If Base64.decode rejects it, the exception aborts
    // initialization of the whole class. Then the public constants and verifySignature become
    // unreachable too, not just this one value.
    signatureFromBase64(
        "MIIDyzCCArOgAwIBAgIJAPOIstBNzgorMA0GCSqGSIb3DQEBCwUAMHwx"
            + "CzAJBgNVBAYTAlVTMRMwEQYDVQQIDApDYWxpZm9ybmlhMRYwFAYDVQQH"
            + "DA1Nb3VudGFpbiBWaWV3MRQwEgYDVQQKDAtHb29nbGUgSW5jLjEQMA4G"
            + "A1UECwwHQW5kcm9pZDEYMBYGA1UEAwwPdnJfaW5wdXRfbWV0aG9kMB4X"
            + "DTE2MDgwOTIyMTAyMloXDTQzMTIyNjIyMTAyMlowfDELMAkGA1UEBhMC"
            + "VVMxEzARBgNVBAgMCkNhbGlmb3JuaWExFjAUBgNVBAcMDU1vdW50YWlu"
            + "IFZpZXcxFDASBgNVBAoMC0dvb2dsZSBJbmMuMRAwDgYDVQQLDAdBbmRy"
            + "b2lkMRgwFgYDVQQDDA92cl9pbnB1dF9tZXRob2QwggEiMA0GCSqGSIb3"
            + "DQEBAQUAA4IBDwAwggEKAoIBAQDGoQihmVZcFkfE5aXfZLt1iviMANJR"
            + "3Vqq/zd6O8i1XngUX0tIQHYofRl6OkS7iwK8vnLJ8E55q1oa8Y+LYLfU"
            + "LmWzYJe67g1CTei2d+4B1HvlOPpI1WNbFP3NsAxBPQwAlv2BzZMNSvkx"
            + "qsVrvKbk7pSkRMzSQBK4WxcQGWxIscmg7Xo3RxpS7dAhfMCTbB+Z/J6J"
            + "1BEkRd8Yoe2hGN30fPDDRyOWSvwor3xTuaM/vXzxuSxqnh/RDXnd9P+Q"
            + "Q8nQhGb/RL1S/kD2zNa6rbJhoXvpojPbXgDn23zVZ/fosjKth8lBIZt/"
            + "73w834F81zGnoSb8ImaFsq8IELb/sR1dAgMBAAGjUDBOMB0GA1UdDgQW"
            + "BBQhRKbX2GDjRwNh+FgNMH1drH0llDAfBgNVHSMEGDAWgBQhRKbX2GDj"
            + "RwNh+FgNMH1drH0llDAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBCwUA"
            + "A4IBAQCfSVSEoK0nCNDEF4QK/AjWzZZa+5GtGV/K19tyiVZ8Sll3c886"
            + "2Hls5n6cdwcbzTUSI+myznhElOTWRsN0PLN7N9/YatfbSxWZ8Y8gDTwU"
            + "WwsCn4hksvIELFc65ZD2Nwc+BJSzvgGdTi62bDgdiqJEKL6og/w2ewuH"
            + "S4eLASFliLzB8xeD9Ry3VMnEVo+j6z5nPzDN46LgqZJH7TBOXJLiUC0I"
            + "bIfDxl8KcmgyepyzgALzHovWFVBkUXbky0PVp+zMRrsmhNWuUKAdSajA"
            + "dUqvk4E78/WasxkbwRNFI2un+rLcYSqSRtfDIQX6xdpk51zM2f3qydeo"
            + "3Q9e6Jr0tFZL");
    // Java runs static field assignments and static blocks in textual order. So this call runs
    // after the four public fields and the call above are done. A failure here still stops the
    // class from initializing, even though the fields before it were already assigned.
    signatureFromBase64(
        "MIIDyzCCArOgAwIBAgIJAOh0h7ehhV7nMA0GCSqGSIb3DQEBCwUAMHwx"
            + "CzAJBgNVBAYTAlVTMRMwEQYDVQQIDApDYWxpZm9ybmlhMRYwFAYDVQQH"
            + "DA1Nb3VudGFpbiBWaWV3MRQwEgYDVQQKDAtHb29nbGUgSW5jLjEQMA4G"
            + "A1UECwwHQW5kcm9pZDEYMBYGA1UEAwwPdnJfaW5wdXRfbWV0aG9kMB4X"
            + "DTE2MDgwOTIyMTAyOVoXDTQzMTIyNjIyMTAyOVowfDELMAkGA1UEBhMC"
            + "VVMxEzARBgNVBAgMCkNhbGlmb3JuaWExFjAUBgNVBAcMDU1vdW50YWlu"
            + "IFZpZXcxFDASBgNVBAoMC0dvb2dsZSBJbmMuMRAwDgYDVQQLDAdBbmRy"
            + "b2lkMRgwFgYDVQQDDA92cl9pbnB1dF9tZXRob2QwggEiMA0GCSqGSIb3"
            + "DQEBAQUAA4IBDwAwggEKAoIBAQDLEjpNrDbgqf2HKratiwiNQYzeXMMx"
            + "z3TLaZnoyRpBrJEs5W7rEmN2V1veLwQYaKoYeox9bBBAw5p18WgAUbxl"
            + "6Eu62WRoeKv9H3aUf4N2JQewK3F8DictgKMCrJMXyROKm4FH9hcyackuy"
            + "MHxrwT5sf0uq74JnwX+AJwn28sDZ144yQYNkgjIxAuTybGleFjy/kHID"
            + "SuG/NbJEayjWWMtFzZPLRrDHhpxFMC42VVICVlOH0AY5Br6HRSGApCVn"
            + "655Jnb/yYyHtaYrgrUovC4phLLmBLwG5Jtmb1d+8lHpPbTEWvoCMVHul"
            + "zb6Za4BZg7m1LtzcnsTiNlZOpVsH3IXAgMBAAGjUDBOMB0GA1UdDgQW"
            + "BBSybPQc+zYtE1NtoPBWJXSB/13WOTAfBgNVHSMEGDAWgBSybPQc+zYt"
            + "E1NtoPBWJXSB/13WOTAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBCwUA"
            + "A4IBAQA3k9rptjQ0ddwm57AvOAjTVX5+3ksqfDcIkk7PDmPam6uh2+IZ"
            + "cmpcIXqc0yO0BUpF5hZ5CKLCz1EppufFzDMxOIjpu3dBW9xPaUa7c43Q"
            + "juGYVXrNSPqfuPWOX9+cf8R8W65GTEKYMe3XjIYTNgKrb0a6CIXV3JnT"
            + "OgV2QlsGAPF4XYkoIMDXmpRNnD9Vzj0o0aKK1ZPM1ql0X7/BDy+G544q"
            + "CGgFsEz2g7g0aLjciO5duyljs5WqQza1+pRToY7UZsUPlJ6cWXFTgLcs"
            + "Dck8YRDq4Ve9x/jh4oZYNH/kRTWzRPxw9M7lt22nslkEseNPy1yMEr8+"
            + "0D1U/iYTF8Sn");
  }

  /**
   * Verifies the signature of a package matches at least one of a set of
   * signatures.
   *
   * @param packageInfo The package info object to verify, must include
   *     signatures in the {@link android.content.pm.PackageInfo} object.
   * @param knownSignatures A list of signatures to check against
   * @return True iff the package matches at least one of the provided known
   * signatures.
   */
  public static boolean verifySignature(PackageInfo packageInfo,
      Signature... knownSignatures) {
    // packageInfo.signatures must be filled in, which means the PackageInfo has to be requested
    // with signature data. If the array is null, the enhanced for loop throws NullPointerException
    // instead of returning false. The outer loop runs over the package's own signatures, so one
    // matching signature among several is enough for true. The other signatures of the package are
    // not checked.
    for (Signature packageSignature : packageInfo.signatures) {
      // Because the parameter is varargs, callers can pass any number of constants, for example
      // verifySignature(info, VRCORE_RELEASE_SIGNATURE, VRCORE_DEBUG_SIGNATURE). With no known
      // signatures given, this array is empty. The inner loop then never runs for any package
      // signature, and the method ends at the final return false.
      for (Signature knownSignature : knownSignatures) {
        // Signature.equals compares the raw signature bytes, not object identity. That is why a
        // constant decoded here can match a distinct Signature object returned by the package
        // manager. The call is made on the known signature. A null element in knownSignatures
        // therefore throws NullPointerException, while a null package signature only compares
        // unequal.
        if (knownSignature.equals(packageSignature)) {
          // Returns on the first matching pair and skips all remaining comparisons. Trace with
          // package signatures [A, B] checked against (C, B): A is compared with C, then A with B,
          // both unequal. The next outer pass compares B with C, then B with B, which returns true
          // here.
          return true;
        }
      }
    }

    // Reached only when no pair matched across every combination. This includes a package whose
    // signature array is empty and a call that passed no known signatures. In both cases there is
    // nothing to compare, so the answer is no match rather than an error.
    return false;
  }

  /**
   * Creates a {@link android.content.pm.Signature} object from a
   * base64-encoded string.
   */
  private static Signature signatureFromBase64(String string) {
    // Base64.DEFAULT accepts the standard alphabet with padding and ignores embedded line breaks.
    // Input with bad padding makes Base64.decode throw IllegalArgumentException, and every call
    // here happens during static initialization, so that failure would stop the class from
    // loading. The decoded bytes are what Signature.equals later compares inside verifySignature,
    // so they must match what the package manager reports exactly.
    return new Signature(Base64.decode(string, Base64.DEFAULT));
  }
}
