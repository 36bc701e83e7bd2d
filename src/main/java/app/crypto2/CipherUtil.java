/*
 * Encrypts and decrypts strings with an AesCipher obtained from CipherFactory under one fixed name
 * string. When the factory returns null for that name, a cipher is built on the spot from a
 * 16-character slice of the name's MD5 hex digest. encrypt and decrypt follow the same
 * lookup-or-create path and differ only in the last call on the cipher, so the name and key
 * derivation appear twice and must match. The class keeps no state of its own, and a security-API
 * failure comes back as an empty string. main passes an inline GLSL face-reshaping shader through
 * decrypt, then encrypt, and prints the result.
 */
package app.crypto2;

import cipher.CipherFactory;
import codec.AesCipher;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import org.spongycastle.util.encoders.Hex;

/**
 * Holds only static methods and declares no fields, so nothing is shared between calls except what
 * CipherFactory keeps behind getCipher. Calls can come in any order: encrypt need not run before
 * decrypt for either the lookup or the fallback branch to work.
 */
public class CipherUtil {
    /**
     * Returns str passed through AesCipher.encrypt. The cipher comes from getCipher when that is
     * non-null, otherwise from createCipher with a key derived in the else branch; either way
     * exactly one encrypt call runs. ret is overwritten only after that call returns, so if any
     * step throws a GeneralSecurityException the method returns the empty string instead of cipher
     * text. Exceptions of other kinds are not caught here and reach the caller.
     */
    public static String encrypt(String str){
        // Kept as the result when the try block fails partway; see the catch below.
        String ret = "";
        // The try covers the lookup, the MD5 digest and the cipher call alike, so a failure in any
        // of them ends in the same catch and the same empty result.
        try{
            // A null return is the only thing that selects the fallback branch. If getCipher threw
            // a GeneralSecurityException instead, control would jump straight to the catch and no
            // cipher would be built.
            AesCipher aes = CipherFactory.getInstance().getCipher("CIPHER_KEY_PLACEHOLDER");
            // Non-null means a cipher already exists under this name and is reused as is. No key
            // is derived in that case, so the MD5 work in the else branch is skipped entirely.
            if(aes != null){
                ret = aes.encrypt(str);
            }else {
                // No cached cipher: build one from a slice of the key's MD5 digest
                String aesKey = Hex.toHexString(MessageDigest.getInstance("MD5").digest("CIPHER_KEY_PLACEHOLDER".getBytes()));
                // MD5 yields 16 bytes, and Hex.toHexString writes each as two lowercase hex
                // digits, giving 32 characters. substring(8, 24) keeps indexes 8 through 23: 16
                // characters covering digest bytes 4 to 11. That slice goes to createCipher with
                // the lookup name and 128. getBytes() encodes the name with the platform default
                // charset before hashing.
                aes = CipherFactory.getInstance().createCipher("CIPHER_KEY_PLACEHOLDER", aesKey.substring(8, 24), 128);
                // Same call the other branch makes, now on the freshly created cipher. The two
                // branches differ only in where aes came from.
                ret = aes.encrypt(str);
            }
        } catch (GeneralSecurityException e) {
            // Prints the trace to standard error and falls through to the return; the exception is
            // not rethrown. Only GeneralSecurityException and its subclasses land here, for
            // example NoSuchAlgorithmException from MessageDigest.getInstance.
            e.printStackTrace();
        }
        // Callers get either the cipher output or, after a caught security-API failure, the empty
        // string, with no exception to signal the difference.
        return ret;
    }

    /**
     * Counterpart to encrypt, with the same lookup-or-create path, ending in AesCipher.decrypt
     * instead. The two methods share no helper, so any change to the name, the hash or the slice
     * bounds has to be made in both by hand.
     */
    public static String decrypt(String str) {
        // Same empty-string default as in encrypt. After a caught failure this, not the input str,
        // is what the caller receives.
        String ret = "";
        try {
            // Must be the same name encrypt uses. If the strings differed, the two methods would
            // look up different ciphers, and on the fallback path would also hash different input.
            AesCipher aes = CipherFactory.getInstance().getCipher("CIPHER_KEY_PLACEHOLDER");
            if (aes != null) {
                // The output is whatever AesCipher.decrypt returns for str, unchecked here. Input
                // it cannot handle is dealt with inside the cipher; if that raises a
                // GeneralSecurityException, the result is the empty string.
                ret = aes.decrypt(str);
            } else {
                // No cached cipher: build one from a slice of the key's MD5 digest
                String aesKey = Hex.toHexString(MessageDigest.getInstance("MD5").digest("CIPHER_KEY_PLACEHOLDER".getBytes()));
                // Arguments match encrypt's createCipher call exactly: the same name, the same 16
                // characters from indexes 8 to 23 of the 32-character hex digest, and 128.
                // Changing the slice bounds or the hash in only one method would hand the two
                // methods different key text whenever the fallback branch runs.
                aes = CipherFactory.getInstance().createCipher("CIPHER_KEY_PLACEHOLDER", aesKey.substring(8, 24), 128);
                ret = aes.decrypt(str);
            }
        } catch (GeneralSecurityException e) {
            // ret is assigned only as the last step of each branch, so when this catch runs it
            // still holds the empty string and that is what gets returned.
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Runs from the command line and ignores args. It passes a long inline string to decrypt,
     * passes decrypt's result to encrypt, and prints what encrypt returns. If decrypt hits a
     * caught failure it returns the empty string, and encrypt then runs on that. The string is
     * OpenGL ES fragment shader source that warps texture coordinates around face landmarks. To
     * the Java code it is only data and is never compiled here.
     */
    public static void main(String[] args) {
        // In the shader text, main scales the coordinate to pixels and uses the distance between
        // landmarks 74 and 77 as the face length that sizes every radius. It passes the coordinate
        // through each reshaping function in a fixed order, then scales back and samples. pixWrap
        // subtracts target minus origin scaled by a linear falloff: with radius 10 and distance 5,
        // infect is 0.5, so the point shifts by half that vector; at distance 10 or more it is
        // unchanged. If enableReshape is 0, or landmark 46 lies within 3% of the left or top edge,
        // the texture is sampled unwarped.
        String dec = decrypt("precision mediump float;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform vec2 cartesianPoints[106];\n" +
                "uniform int shapeType[13];\n" +
                "#define INDEX_EYE_BROW      0   // 眉毛\n" +
                "#define INDEX_FACE_SHAVE    1   // 削脸\n" +
                "#define INDEX_FACE_NARROW   2   // 瘦脸\n" +
                "#define INDEX_CHIN          3   // 下巴\n" +
                "#define INDEX_FOREHEAD      4   // 额头\n" +
                "#define INDEX_EYE_ENLARGE   5   // 大眼\n" +
                "#define INDEX_EYE_DISTANCE  6   // 眼距\n" +
                "#define INDEX_EYE_CORNER    7   // 眼角\n" +
                "#define INDEX_NOSE_THIN     8   // 瘦鼻\n" +
                "#define INDEX_ALAE          9   // 开眼角\n" +
                "#define INDEX_PROBOSCIS    10   // 长鼻\n" +
                "#define INDEX_MOUTH        11   // 嘴型\n" +
                "#define INDEX_SIZE 12           // 索引大小\n" +
                "uniform float reshapeIntensity[INDEX_SIZE];\n" +
                "// 纹理宽度\n" +
                "uniform int textureWidth;\n" +
                "// 纹理高度\n" +
                "uniform int textureHeight;\n" +
                "uniform int enableReshape;\n" +
                "\n" +
                "vec2 pixWrap(vec2 textureCoord, vec2 originPosition, vec2 targetPosition, float radius)\n" +
                "{\n" +
                "    vec2 offset = vec2(0.0);\n" +
                "    vec2 result = vec2(0.0);\n" +
                "    vec2 direction = targetPosition - originPosition;\n" +
                "    float infect = distance(textureCoord, originPosition)/radius;\n" +
                "    infect = 1.0 - infect;\n" +
                "    infect = clamp(infect, 0.0, 1.0);\n" +
                "    /* infect = pow(infect, 3.0);*/\n" +
                "    offset = direction * infect;\n" +
                "    result = textureCoord - offset;\n" +
                "    return result;\n" +
                "}\n" +
                "// 大眼处理\n" +
                "vec2 enlargeEye(vec2 currentCoordinate, vec2 circleCenter, float radius, float intensity)\n" +
                "{\n" +
                "    float currentDistance = distance(currentCoordinate, circleCenter);\n" +
                "    float weight = currentDistance / radius;\n" +
                "    weight = 1.0 - intensity * (1.0 - weight * weight);\n" +
                "    weight = clamp(weight, 0.0, 1.0);\n" +
                "    currentCoordinate = circleCenter + (currentCoordinate - circleCenter) * weight;\n" +
                "    return currentCoordinate;\n" +
                "}\n" +
                "vec2 eyebrow(vec2 currentCoordinate,float faceLength)\n" +
                "{\n" +
                "    vec2 coordinate=currentCoordinate;\n" +
                "    vec2 currentPoint=vec2(0.0);\n" +
                "    vec2 destPoint=vec2(0.0);\n" +
                "    float eyebrowsclale=reshapeIntensity[INDEX_EYE_BROW]*0.18;\n" +
                "    float radius=faceLength*0.2;\n" +
                "    currentPoint = cartesianPoints[68];\n" +
                "    destPoint = currentPoint + (cartesianPoints[38] - currentPoint) * eyebrowsclale;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "    currentPoint = cartesianPoints[70];\n" +
                "    destPoint = currentPoint + (cartesianPoints[40] - currentPoint) * eyebrowsclale;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "    currentPoint = cartesianPoints[71];\n" +
                "    destPoint = currentPoint + (cartesianPoints[41] - currentPoint) * eyebrowsclale;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "    currentPoint = cartesianPoints[69];\n" +
                "    destPoint = currentPoint + (cartesianPoints[39] - currentPoint) * eyebrowsclale;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "\n" +
                "    currentPoint = cartesianPoints[67];\n" +
                "    destPoint = currentPoint + (cartesianPoints[37] - currentPoint) * eyebrowsclale;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "    currentPoint = cartesianPoints[66];\n" +
                "    destPoint = currentPoint + (cartesianPoints[36] - currentPoint) * eyebrowsclale;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "    currentPoint = cartesianPoints[65];\n" +
                "    destPoint = currentPoint + (cartesianPoints[35] - currentPoint) * eyebrowsclale;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "    currentPoint = cartesianPoints[64];\n" +
                "    destPoint = currentPoint + (cartesianPoints[34] - currentPoint) * eyebrowsclale;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "    return coordinate;\n" +
                "}\n" +
                "//\n" +
                "vec2 eyeLen(vec2 currentCoordinate, float faceLength)\n" +
                "{\n" +
                "    vec2 coordinate = currentCoordinate;\n" +
                "    vec2 currentPoint = vec2(0.0);\n" +
                "    vec2 destPoint = vec2(0.0);\n" +
                "    float   eyeLenScale=reshapeIntensity[INDEX_EYE_DISTANCE]*0.25;\n" +
                "    float radius=faceLength*0.3;\n" +
                "\n" +
                "    currentPoint=cartesianPoints[55];\n" +
                "    destPoint=currentPoint+(cartesianPoints[78]-currentPoint)*eyeLenScale*0.48;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "    currentPoint=cartesianPoints[52];\n" +
                "    destPoint=currentPoint+(cartesianPoints[78]-currentPoint)*eyeLenScale*0.14;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "\n" +
                "    currentPoint=cartesianPoints[58];\n" +
                "    destPoint=currentPoint+(cartesianPoints[79]-currentPoint)*eyeLenScale*0.48;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "    currentPoint=cartesianPoints[61];\n" +
                "    destPoint=currentPoint+(cartesianPoints[79]-currentPoint)*eyeLenScale*0.14;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "    return coordinate;\n" +
                "}\n" +
                "\n" +
                "vec2 eyeStrech(vec2 currentCoordinate, float faceLength)\n" +
                "{\n" +
                "    vec2 coordinate = currentCoordinate;\n" +
                "    vec2 currentPoint = vec2(0.0);\n" +
                "    vec2 destPoint = vec2(0.0);\n" +
                "    float eyeAngleScale = reshapeIntensity[INDEX_ALAE] * 0.08;\n" +
                "    float radius = faceLength * 0.12;\n" +
                "\n" +
                "    currentPoint = cartesianPoints[52];\n" +
                "    destPoint = currentPoint + (cartesianPoints[55] - currentPoint) * -eyeAngleScale;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "\n" +
                "    currentPoint = cartesianPoints[61];\n" +
                "    destPoint = currentPoint + (cartesianPoints[58] - currentPoint) * -eyeAngleScale;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "\n" +
                "    return coordinate;\n" +
                "}\n" +
                "// 削脸\n" +
                "vec2 faceShave(vec2 currentCoordinate, float faceLength)\n" +
                "{\n" +
                "    vec2 coordinate = currentCoordinate;\n" +
                "    vec2 currentPoint = vec2(0.0);\n" +
                "    vec2 destPoint = vec2(0.0);\n" +
                "    float faceShaveScale = reshapeIntensity[INDEX_FACE_SHAVE] * 0.12;\n" +
                "    float radius = faceLength * 1.0;\n" +
                "\n" +
                "    // 下巴中心\n" +
                "    vec2 chinCenter = (cartesianPoints[16] + cartesianPoints[93]) * 0.5;\n" +
                "    currentPoint = cartesianPoints[13];\n" +
                "    destPoint = currentPoint + (chinCenter - currentPoint) * faceShaveScale;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "\n" +
                "    currentPoint = cartesianPoints[19];\n" +
                "    destPoint = currentPoint + (chinCenter - currentPoint) * faceShaveScale;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "\n" +
                "    return coordinate;\n" +
                "}\n" +
                "//眼角度\n" +
                "vec2 eyeAngle(vec2 currentCoordinate, float faceLength)\n" +
                "{\n" +
                "    vec2 coordinate = currentCoordinate;\n" +
                "    vec2 currentPoint = vec2(0.0);\n" +
                "    vec2 destPoint = vec2(0.0);\n" +
                "    float eyeAngleScale = reshapeIntensity[INDEX_EYE_CORNER] * 0.056;\n" +
                "    float radius = faceLength * 0.15;\n" +
                "\n" +
                "    currentPoint = cartesianPoints[55];\n" +
                "    destPoint = currentPoint + (cartesianPoints[67] - currentPoint) * -eyeAngleScale;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "    currentPoint = cartesianPoints[52];\n" +
                "    destPoint = currentPoint + (cartesianPoints[64] - currentPoint) * eyeAngleScale;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "\n" +
                "    currentPoint = cartesianPoints[58];\n" +
                "    destPoint = currentPoint + (cartesianPoints[68] - currentPoint) * -eyeAngleScale;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "    currentPoint = cartesianPoints[61];\n" +
                "    destPoint = currentPoint + (cartesianPoints[71] - currentPoint) * eyeAngleScale;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "\n" +
                "    return coordinate;\n" +
                "}\n" +
                "// 处理下巴\n" +
                "vec2 chinChange(vec2 currentCoordinate, float faceLength)\n" +
                "{\n" +
                "    vec2 coordinate = currentCoordinate;\n" +
                "    vec2 currentPoint = vec2(0.0);\n" +
                "    vec2 destPoint = vec2(0.0);\n" +
                "    float chinScale = reshapeIntensity[INDEX_CHIN] * 0.1;\n" +
                "    float radius = faceLength * 1.0;\n" +
                "    currentPoint = cartesianPoints[16];\n" +
                "    destPoint = currentPoint + (cartesianPoints[93] - currentPoint) * chinScale;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "    return coordinate;\n" +
                "}\n" +
                "\n" +
                "//嘴测试\n" +
                "vec2 mouthChange(vec2 currentCoordinate, float faceLength)\n" +
                "{\n" +
                "\n" +
                "    vec2 coordinate = currentCoordinate;\n" +
                "    vec2 currentPoint = vec2(0.0);\n" +
                "    vec2 destPoint = vec2(0.0);\n" +
                "    float mouthChangeScale = reshapeIntensity[INDEX_MOUTH] * 0.22;\n" +
                "    float radius = faceLength * 0.14;\n" +
                "    //float radius1 = faceLength * 0.2;\n" +
                "    vec2 mouthCenter = cartesianPoints[102];\n" +
                "    currentPoint = cartesianPoints[84];\n" +
                "    destPoint = currentPoint + (mouthCenter - currentPoint) * mouthChangeScale*0.43;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "\n" +
                "    currentPoint = cartesianPoints[90];\n" +
                "    destPoint = currentPoint + (mouthCenter - currentPoint) * mouthChangeScale*0.43;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "\n" +
                "    currentPoint = cartesianPoints[87];\n" +
                "    destPoint = currentPoint + (mouthCenter - currentPoint) * mouthChangeScale*0.5;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "\n" +
                "    currentPoint = cartesianPoints[85];\n" +
                "    destPoint = currentPoint + (mouthCenter - currentPoint) * mouthChangeScale*0.4;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "\n" +
                "    currentPoint = cartesianPoints[89];\n" +
                "    destPoint = currentPoint + (mouthCenter - currentPoint) * mouthChangeScale*0.4;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "\n" +
                "    currentPoint = cartesianPoints[86];\n" +
                "    destPoint = currentPoint + (mouthCenter - currentPoint) * mouthChangeScale*0.55;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "\n" +
                "    currentPoint = cartesianPoints[88];\n" +
                "    destPoint = currentPoint + (mouthCenter - currentPoint) * mouthChangeScale*0.55;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "\n" +
                "    currentPoint = cartesianPoints[93];\n" +
                "    destPoint = currentPoint + (cartesianPoints[98] - currentPoint) * mouthChangeScale*0.5;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "\n" +
                "    currentPoint = cartesianPoints[92];\n" +
                "    destPoint = currentPoint + (cartesianPoints[98] - currentPoint) * mouthChangeScale*0.5;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "    currentPoint = cartesianPoints[94];\n" +
                "    destPoint = currentPoint + (cartesianPoints[98] - currentPoint) * mouthChangeScale*0.5;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "    return coordinate;\n" +
                "}\n" +
                "//额头2.0\n" +
                "vec2 foreheadChange(vec2 currentCoordinate, float faceLength)\n" +
                "{\n" +
                "    float b=cartesianPoints[43].y+cartesianPoints[43].y-cartesianPoints[93].y;\n" +
                "    float a=cartesianPoints[43].y-cartesianPoints[87].y+cartesianPoints[43].y;\n" +
                "    vec2 upO=vec2(cartesianPoints[46].x,b);\n" +
                "    vec2 target=vec2(cartesianPoints[43].x,a);\n" +
                "    vec2 coordinate = currentCoordinate;\n" +
                "    vec2 currentPoint = vec2(0.0);\n" +
                "    vec2 destPoint = vec2(0.0);\n" +
                "    float foreheadScale = reshapeIntensity[INDEX_FOREHEAD] * 0.18;\n" +
                "    float radius = faceLength * 1.25;\n" +
                "    currentPoint = upO;\n" +
                "    destPoint = currentPoint + (target - currentPoint) * foreheadScale;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "    return coordinate;\n" +
                "}\n" +
                "//长鼻2.0\n" +
                "vec2 proboscisChange(vec2 currentCoordinate, float faceLength)\n" +
                "{\n" +
                "    vec2 coordinate = currentCoordinate;\n" +
                "    vec2 currentPoint = vec2(0.0);\n" +
                "    vec2 destPoint = vec2(0.0);\n" +
                "    float proboscisScale = reshapeIntensity[INDEX_PROBOSCIS] * 0.11;\n" +
                "    float radius = faceLength * 0.5;\n" +
                "\n" +
                "    vec2 NoseCenter = cartesianPoints[43];\n" +
                "    currentPoint = cartesianPoints[46];\n" +
                "    destPoint = currentPoint + (NoseCenter - currentPoint) * proboscisScale;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "\n" +
                "    return coordinate;\n" +
                "}\n" +
                "//瘦鼻3.0\n" +
                "vec2 noseChange(vec2 currentCoordinate, float faceLength)\n" +
                "{\n" +
                "    vec2 coordinate = currentCoordinate;\n" +
                "    vec2 currentPoint = vec2(0.0);\n" +
                "    vec2 destPoint = vec2(0.0);\n" +
                "    float noseChangeScale = reshapeIntensity[INDEX_NOSE_THIN] * 0.078;\n" +
                "    float radius = faceLength * 0.2;\n" +
                "    vec2 noseCenter = cartesianPoints[46];\n" +
                "    //vec2 noseCenter1=cartesianPoints[45];\n" +
                "    currentPoint = cartesianPoints[82];\n" +
                "    destPoint = currentPoint + (noseCenter - currentPoint) * noseChangeScale;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "    currentPoint = cartesianPoints[83];\n" +
                "    destPoint = currentPoint + (noseCenter - currentPoint) * noseChangeScale;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "\n" +
                "    currentPoint = cartesianPoints[80];\n" +
                "    destPoint = currentPoint + (noseCenter - currentPoint) * noseChangeScale;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "    currentPoint = cartesianPoints[81];\n" +
                "    destPoint = currentPoint + (noseCenter - currentPoint) * noseChangeScale;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "\n" +
                "    float proboscisScale = reshapeIntensity[INDEX_NOSE_THIN] * 0.05;\n" +
                "    radius = faceLength * 0.5;\n" +
                "    vec2 NoseCenter = cartesianPoints[43];\n" +
                "    currentPoint = cartesianPoints[46];\n" +
                "    destPoint = currentPoint + (NoseCenter - currentPoint) * proboscisScale;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "    return coordinate;\n" +
                "}\n" +
                "//\n" +
                "vec2 faceNarrow(vec2 currentCoordinate, float faceLength)\n" +
                "{\n" +
                "    vec2 coordinate = currentCoordinate;\n" +
                "    vec2 currentPoint = vec2(0.0);\n" +
                "    vec2 destPoint = vec2(0.0);\n" +
                "    float faceNarrowScale = reshapeIntensity[INDEX_FACE_NARROW] * 0.15;\n" +
                "    float radius = faceLength;\n" +
                "    float radius1 = faceLength * 0.35;\n" +
                "    float radius2=faceLength*0.33;\n" +
                "    vec2 noseCenter = cartesianPoints[46];\n" +
                "\n" +
                "    float eyeDistance = distance(cartesianPoints[74], cartesianPoints[77]);\n" +
                "    coordinate = enlargeEye(coordinate, cartesianPoints[74] + (cartesianPoints[77] - cartesianPoints[74]) * 0.05, radius2, faceNarrowScale*0.5);\n" +
                "    coordinate = enlargeEye(coordinate, cartesianPoints[77] + (cartesianPoints[74] - cartesianPoints[77]) * 0.05, radius2, faceNarrowScale*0.5);\n" +
                "\n" +
                "    currentPoint = cartesianPoints[82];\n" +
                "    destPoint = currentPoint + (noseCenter - currentPoint) * faceNarrowScale*0.2;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius1);\n" +
                "    currentPoint = cartesianPoints[83];\n" +
                "    destPoint = currentPoint + (noseCenter - currentPoint) * faceNarrowScale*0.2;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius1);\n" +
                "\n" +
                "    currentPoint = cartesianPoints[84];\n" +
                "    destPoint = currentPoint + (cartesianPoints[98] - currentPoint) * faceNarrowScale*0.2134;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius1);\n" +
                "    currentPoint = cartesianPoints[100];\n" +
                "    destPoint = currentPoint + (cartesianPoints[98] - currentPoint) * faceNarrowScale*0.2134;\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius1);\n" +
                "\n" +
                "    currentPoint = cartesianPoints[3];\n" +
                "    destPoint = currentPoint + (cartesianPoints[44] - currentPoint) * (faceNarrowScale*0.1613);\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "\n" +
                "    currentPoint = cartesianPoints[29];\n" +
                "    destPoint = currentPoint + (cartesianPoints[44] - currentPoint) * (faceNarrowScale*0.1613);\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "\n" +
                "    radius = faceLength * 0.6;\n" +
                "    currentPoint = cartesianPoints[8];\n" +
                "    destPoint = currentPoint + (cartesianPoints[45] - currentPoint) * (faceNarrowScale*0.4152);\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "\n" +
                "    currentPoint = cartesianPoints[24];\n" +
                "    destPoint = currentPoint + (cartesianPoints[45] - currentPoint) * (faceNarrowScale*0.4152 );\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "\n" +
                "    currentPoint = cartesianPoints[20];\n" +
                "    destPoint = currentPoint + (cartesianPoints[102] - currentPoint) * (faceNarrowScale*0.5563 );\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "\n" +
                "    currentPoint = cartesianPoints[12];\n" +
                "    destPoint = currentPoint + (cartesianPoints[102] - currentPoint) * (faceNarrowScale*0.5563 );\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "\n" +
                "    currentPoint = cartesianPoints[16];\n" +
                "    destPoint = currentPoint + (cartesianPoints[49] - currentPoint) * (faceNarrowScale*0.25 );\n" +
                "    coordinate = pixWrap(coordinate, currentPoint, destPoint, radius);\n" +
                "\n" +
                "    return coordinate;\n" +
                "}\n" +
                "vec2 eyeEnlarge(vec2 currentCoordinate, float faceLength)\n" +
                "{\n" +
                "    float eyeEnlarge = reshapeIntensity[INDEX_EYE_ENLARGE] * 0.22; //from 0.12 放大倍数\n" +
                "    float radius = faceLength * 0.33; // 眼睛放大半径\n" +
                "    currentCoordinate = enlargeEye(currentCoordinate, cartesianPoints[74] + (cartesianPoints[77] - cartesianPoints[74]) * 0.05, radius, eyeEnlarge);\n" +
                "    currentCoordinate = enlargeEye(currentCoordinate, cartesianPoints[77] + (cartesianPoints[74] - cartesianPoints[77]) * 0.05, radius, eyeEnlarge);\n" +
                "    return currentCoordinate;\n" +
                "}\n" +
                "//\n" +
                "void main()\n" +
                "{\n" +
                "    vec2 coordinate = textureCoordinate.xy;\n" +
                "    float aspectRatio=float(textureWidth)/float(textureHeight);\n" +
                "    // 禁用美型处理或者鼻子不在图像中，则直接绘制\n" +
                "    if (enableReshape == 0 || (cartesianPoints[46].x / float(textureWidth) <= 0.03)\n" +
                "    || (cartesianPoints[46].y / float(textureHeight)) <= 0.03) {\n" +
                "\n" +
                "        gl_FragColor = texture2D(inputImageTexture, coordinate);\n" +
                "        return;\n" +
                "    }\n" +
                "\n" +
                "\n" +
                "    coordinate = textureCoordinate * vec2(float(textureWidth), float(textureHeight));\n" +
                "\n" +
                "    float eyeDistance = distance(cartesianPoints[74], cartesianPoints[77]); // 两个瞳孔的距离\n" +
                "\n" +
                "\n" +
                "    // 嘴型\n" +
                "    coordinate=mouthChange(coordinate,eyeDistance);\n" +
                "\n" +
                "    //鼻子\n" +
                "\n" +
                "    coordinate=noseChange(coordinate,eyeDistance);\n" +
                "    //长鼻\n" +
                "    coordinate=proboscisChange(coordinate,eyeDistance);\n" +
                "    //额头\n" +
                "    coordinate=foreheadChange(coordinate,eyeDistance);\n" +
                "    //eyeLen\n" +
                "    coordinate=eyeLen(coordinate,eyeDistance);\n" +
                "    //眉毛\n" +
                "    coordinate=eyebrow(coordinate,eyeDistance);\n" +
                "\n" +
                "    // 削脸\n" +
                "    coordinate = faceShave(coordinate, eyeDistance);\n" +
                "\n" +
                "    // 小脸 TODO 眼睛到下巴图像线性缩小\n" +
                "    coordinate = faceNarrow(coordinate, eyeDistance);\n" +
                "\n" +
                "    // 下巴\n" +
                "    coordinate = chinChange(coordinate, eyeDistance);\n" +
                "    //眼角度\n" +
                "    coordinate = eyeAngle(coordinate, eyeDistance);\n" +
                "\n" +
                "    // 大眼\n" +
                "    float eyeEnlarge = reshapeIntensity[INDEX_EYE_ENLARGE] * 0.18; // 放大倍数\n" +
                "    if (eyeEnlarge > 0.0) {\n" +
                "        float radius = eyeDistance * 0.33; // 眼睛放大半径\n" +
                "        coordinate = enlargeEye(coordinate, cartesianPoints[74] + (cartesianPoints[77] - cartesianPoints[74]) * 0.05, radius, eyeEnlarge);\n" +
                "        coordinate = enlargeEye(coordinate, cartesianPoints[77] + (cartesianPoints[74] - cartesianPoints[77]) * 0.05, radius, eyeEnlarge);\n" +
                "    }\n" +
                "\n" +
                "    coordinate = eyeStrech(coordinate, eyeDistance);\n" +
                "\n" +
                "    coordinate = coordinate / vec2(float(textureWidth), float(textureHeight));\n" +
                "    // 输出图像\n" +
                "    gl_FragColor = texture2D(inputImageTexture, coordinate);\n" +
                "\n" +
                "\n" +
                "\n" +
                "   /* //optimation\n" +
                "    vec2 coordinate = textureCoordinate.xy;\n" +
                "    *//*if (enableReshape == 0 || (cartesianPoints[46].x / float(textureWidth) <= 0.03)\n" +
                "    || (cartesianPoints[46].y / float(textureHeight)) <= 0.03) {\n" +
                "\n" +
                "        gl_FragColor = texture2D(inputImageTexture, coordinate);\n" +
                "        return;\n" +
                "    }\n" +
                "    coordinate = textureCoordinate * vec2(float(textureWidth), float(textureHeight));\n" +
                "    float eyeDistance = distance(cartesianPoints[74], cartesianPoints[77]);\n" +
                "    if(shapeType[1]==1)\n" +
                "    {\n" +
                "        coordinate=eyeEnlarge(coordinate,eyeDistance);\n" +
                "    }\n" +
                "    if(shapeType[2]==1)\n" +
                "    {\n" +
                "        coordinate=eyebrow(coordinate,eyeDistance);\n" +
                "    }\n" +
                "    coordinate = coordinate / vec2(float(textureWidth), float(textureHeight));*//*\n" +
                "    gl_FragColor = texture2D(inputImageTexture, coordinate);*/\n" +
                "}\n");
        // Prints the encrypted text to standard output. In the shader, enlargeEye uses a weight of
        // 1 − intensity·(1 − (d/r)²), clamped to [0, 1]. With intensity 0.2 and d at half the
        // radius, the weight is 1 − 0.2·0.75 = 0.85, so the sample point moves 15% toward the
        // centre and that region appears magnified. At d ≥ r the weight is at least 1 and clamps
        // to 1, so nothing moves.
        System.out.println(encrypt(dec));
    }
}
