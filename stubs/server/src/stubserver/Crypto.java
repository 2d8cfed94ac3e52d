// Stand-in for the app's backend, which cannot be had: the AES of the api/v2 calls, made to match
// the app's com.lorrora.android.encrypt.AesUtil (AES/CBC/PKCS5Padding, key and IV are strings
// right-padded with '0' / cut to 16 chars, hex in upper case).
package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class Crypto {

    private final String seed;
    private final String iv;

    private Crypto(String seed, String iv) {
        this.seed = seed;
        this.iv = iv;
    }

    /**
     * The seed and IV the app uses in its non-release mode: the seed from the app's native
     * stand-in, the IV from the asset file iv4lfqaesb (missing file: "" as in AssetReader).
     */
    static Crypto load(File root) {
        String seed = com.lorrora.android.encrypt.SeedFactory.getSecondaryPk2();
        String iv = "";
        try {
            File f = new File(root, "src/main/assets/iv4lfqaesb");
            if (f.exists()) iv = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Crypto(seed, iv);
    }

    private static byte[] sixteen(String s) {
        StringBuilder sb = new StringBuilder(s == null ? "" : s);
        while (sb.length() < 16) sb.append('0');
        sb.setLength(16);
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(sixteen(seed), "AES"), new IvParameterSpec(sixteen(iv)));
        return c;
    }

    String encrypt(String plain) {
        try {
            byte[] b = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : b) sb.append(String.format("%02X", x & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Returns null when the text is not hex or does not decrypt with this key and IV. */
    String decrypt(String hex) {
        try {
            if (hex == null || hex.length() % 2 != 0) return null;
            byte[] b = new byte[hex.length() / 2];
            for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(b), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
