#!/bin/sh
# Remakes src/main/assets/fonts (the app's content database, our own stand-in content) from stubs/content/fonts.sql:
# sqlite3 builds the database, then it is DES-encrypted with the key, IV and transformation of stubs/abc/abc.c,
# the way deco.store.decryptFile reads it back. Needs sqlite3 and a JDK 11+. Run from anywhere.
set -e
root=$(cd "$(dirname "$0")/../.." && pwd)
tmp=$(mktemp -d)
trap 'rm -rf "$tmp"' EXIT
sqlite3 "$tmp/fonts.db" < "$root/stubs/content/fonts.sql"
key=$(sed -n 's/^#define DES_KEY "\(.*\)"$/\1/p' "$root/stubs/abc/abc.c")
iv=$(sed -n 's/^#define DES_IV "\(.*\)"$/\1/p' "$root/stubs/abc/abc.c")
cat > "$tmp/Encrypt.java" <<'EOF'
import java.nio.file.Files;
import java.nio.file.Path;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Encrypt {
    public static void main(String[] a) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(a[0].getBytes())),
            new IvParameterSpec(a[1].getBytes()));
        Files.write(Path.of(a[3]), cipher.doFinal(Files.readAllBytes(Path.of(a[2]))));
    }
}
EOF
mkdir -p "$root/src/main/assets"
java "$tmp/Encrypt.java" "$key" "$iv" "$tmp/fonts.db" "$root/src/main/assets/fonts"
