/*
 * Derives an install identifier by joining package-name variants, an installed-app check, the
 * formatted first-install time and a caller-supplied timestamp. That text is hashed through
 * HashUtils, then two hex flag digits and a timestamp-based checksum are stamped into the hash.
 * The flag bits come from class-presence, system-property and package-lookup checks. The static
 * counters seedA and seedB are updated throughout, and their parity picks branches in several
 * helpers, so the order of calls changes which path runs. Literal strings are produced at run time
 * by decodeString from decodeTable, decodeKey and a per-call mask.
 */
package com.appsflyer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class InstallIdBuilder {

    // Builds the install ID from package details, install time and environment checks

    // Rolling counters whose parity selects between alternative code paths
    private static int seedA = 0;
    /**
     * Both counters are only ever set to a sum modulo 128, so from these starting values they stay
     * within 0 to 127.
     */
    private static int seedB = 1;
    private static char[] decodeTable = {};
    private static long decodeKey = 8000305794244106522L;

    /**
     * Requires a package that the PackageManager can resolve; otherwise the fixed 32-character
     * fallback string is returned, the same one applyChecksum gives for an unusable hash.
     */
    static String buildInstallId(Context context, long referenceTimestamp) {
        StringBuilder stringBuilder = new StringBuilder("");
        StringBuilder typeBuilder = new StringBuilder("");
        StringBuilder configBuilder = new StringBuilder("");

        // typeBuilder receives exactly four one-character pieces, later read as binary digits:
        // this class check, the unconditional piece below, the cache-segment check and the
        // PackageInfo lookup.
        typeBuilder.append(classExists(decodeString(34, 0, '\0').intern()) ? decodeString(1, 34, '\u6e85').intern() : decodeString(1, 35, '\u475d').intern());
        StringBuilder pkgInfo = new StringBuilder("");
        String pkgName = context.getPackageName();

        String shortened = abbreviatePackage(pkgName);
        typeBuilder.append(decodeString(1, 34, '\u6e85').intern());
        pkgInfo.append(shortened);

        // Only whether a segment was found matters here; both branches append the full package
        // name to pkgInfo and differ only in the flag bit.
        switch (extractCacheSegment(context) != null ? 4 : 23) {
            case 4:
                typeBuilder.append(decodeString(1, 34, '\u6e85').intern());
                pkgInfo.append(pkgName);
                break;
            default:
                int counter = seedA + 55;
                seedB = counter % 128;
                typeBuilder.append(decodeString(1, 35, '\u475d').intern());
                pkgInfo.append(pkgName);
                break;
        }
        // A null result means the package lookup failed, and the package name is appended again in
        // place of the looked-up one.
        String installerPkg = readPackageName(context);
        if (installerPkg == null) {
            typeBuilder.append(decodeString(1, 35, '\u475d').intern());
            pkgInfo.append(pkgName);
            int counter = seedA + 71;
            seedB = counter % 128;
        } else {
            typeBuilder.append(decodeString(1, 34, '\u6e85').intern());
            pkgInfo.append(installerPkg);
        }

        String installedFlag = checkPackageInstalled(context, pkgName);
        // append returns the same builder, so combinedPkg and stringBuilder are one object holding
        // the abbreviated name, the package name, the looked-up name or the package name again,
        // then the text true or false.
        StringBuilder combinedPkg = stringBuilder.append(pkgInfo.append(installedFlag).toString());

        try {
            long installTimestamp = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            String dateFormat = decodeString(18, 36, '\0').intern();

            // The install time is formatted with a decoded pattern in UTC and Locale.US, so the
            // text does not depend on the device's zone or locale.
            DateFormat formatter = new SimpleDateFormat(dateFormat, Locale.US);
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            String formattedInstall = formatter.format(new Date(installTimestamp));
            combinedPkg.append(formattedInstall);
        } catch (PackageManager.NameNotFoundException nfe) {
            // An unresolvable own package ends the build early with the fixed fallback string
            // instead of an ID.
            return decodeString(32, 54, '\0').intern();
        }

        combinedPkg.append(referenceTimestamp);
        // configBuilder gathers its bits from the class checks below, and its binary value becomes
        // the digit written at index 27.
        switch (classExists(decodeString(25, 86, '\0').intern()) ? 1 : 0) {
            case 1:
                configBuilder.append(decodeString(1, 34, '\u6e85').intern());
                break;
            default:
                configBuilder.append(decodeString(1, 35, '\u475d').intern());
                int counter = seedB + 13;
                seedA = counter % 128;
                break;
        }
        configBuilder.append(classExists(decodeString(23, 111, '\0').intern()) ? decodeString(1, 34, '\u6e85').intern() : decodeString(1, 35, '\u475d').intern());
        switch (classExists(decodeString(20, 134, '\uf4a2').intern()) ? 1 : 0) {
            case 1:
                int counter = seedB + 111;
                seedA = counter % 128;
                configBuilder.append(counter % 2 == 0 ? decodeString(1, 34, '\u6e85').intern() : decodeString(0, 3, '\u6e85').intern());
                break;
            default:
                configBuilder.append(decodeString(1, 35, '\u475d').intern());
                break;
        }

        switch (classExists(decodeString(15, 154, '\0').intern()) ? 1 : 0) {
            case 1:
                int counter = seedB + 93;
                seedA = counter % 128;
                configBuilder.append(decodeString(1, 34, '\u6e85').intern());
                break;
            default:
                configBuilder.append(decodeString(1, 35, '\u475d').intern());
                break;
        }
        String combined = combinedPkg.toString();
        // The overwrites at indices 17 and 27 need the encoded hash to have at least 28
        // characters, and applyChecksum accepts only 32 or 40.
        String converted = HashUtils.encodeBase(HashUtils.hashBase(combined));

        // Four bits give a value from 0 to 15, so the hex form is a single character; e.g. bits
        // 1011 parse to 11 and print as b.
        String typeDigit = Integer.toString(Integer.parseInt(typeBuilder.toString(), 2), 16);
        StringBuilder convBuilder = new StringBuilder(converted);
        convBuilder.setCharAt(17, typeDigit.charAt(0));
        convBuilder = new StringBuilder(convBuilder.toString());

        String configDigit = Integer.toString(Integer.parseInt(configBuilder.toString(), 2), 16);
        convBuilder.setCharAt(27, configDigit.charAt(0));
        String mutated = convBuilder.toString();

        return applyChecksum(mutated, Long.valueOf(referenceTimestamp));
    }

    /**
     * Needs a non-null body and time, and a body of 32 or 40 characters, the required length
     * depending on counter parity; any other input yields the fixed fallback string.
     */
    private static String applyChecksum(String idBody, Long refTime) {
        int counter = seedB + 123;
        seedA = counter % 128;
        if (idBody == null) {
            return decodeString(32, 54, '\0').intern();
        }
        if (refTime != null) {
            counter = seedA + 91;
            seedB = counter % 128;
            if (counter % 2 == 0 ? idBody.length() == 40 : idBody.length() == 32) {
                StringBuilder idBuilder = new StringBuilder(idBody);
                String refStr = refTime.toString();
                counter = seedB + 105;
                seedA = counter % 128;

                int digitSum = 0;
                // Sums the decimal digits of the time, e.g. 12345 gives 15, written in hex as f
                // and overwriting index 7; a two-digit hex sum such as 1e for 30 overwrites
                // indices 7 and 8.
                for (int i = 0; i < refStr.length(); i++) {
                    counter = seedB + 49;
                    seedA = counter % 128;
                    digitSum += Character.getNumericValue(refStr.charAt(i));
                }
                String hexSum = Integer.toHexString(digitSum);
                idBuilder.replace(7, 7 + hexSum.length(), hexSum);
                long prodSum = 0;
                int idx = 0;
                // On the even-parity path each character's numeric value is added, with hex
                // letters a to f counting 10 to 15; the other path divides by a value and jumps 30
                // positions.
                while (idx < idBuilder.length()) {
                    counter = seedB + 71;
                    seedA = counter % 128;
                    switch (counter % 2 != 0 ? 'Z' : '\t') {
                        case '\t':
                            prodSum += Character.getNumericValue(idBuilder.charAt(idx));
                            idx++;
                            break;
                        default:
                            prodSum /= Character.getNumericValue(idBuilder.charAt(idx));
                            idx += 30;
                            break;
                    }
                }
                // One modulo already brings the sum below 100, so the loop runs at most once and a
                // sum of exactly 100 is kept; e.g. 257 becomes 57.
                while (prodSum > 100) {
                    prodSum %= 100;
                }
                // The checksum goes in at index 23 as decimal text; a value below 10 gets one more
                // character inserted before it, so 7 becomes a two-character field ending in 7.
                idBuilder.insert(23, (int) prodSum);
                switch (prodSum >= 10 ? 1 : 0) {
                    case 1:
                        break;
                    default:
                        String zeroInsert = decodeString(1, 35, '\u475d').intern();
                        idBuilder.insert(23, zeroInsert);
                        counter = seedB + 113;
                        seedA = counter % 128;
                        break;
                }

                return idBuilder.toString();
            }
        }
        return decodeString(32, 54, '\0').intern();
    }

    /**
     * Probes for a class through Class.forName; a missing class raises ClassNotFoundException and
     * leaves the result false, and only the odd-parity path sets it true after loading.
     */
    private static boolean classExists(String classPath) {
        boolean exists = false;
        int counter = seedA + 117;
        seedB = counter % 128;
        int parity = counter % 2;
        try {
            switch (parity != 0 ? 'I' : '2') {
                case '2':
                    Class.forName(classPath);
                    break;
                default:
                    Class.forName(classPath);
                    exists = true;
                    break;
            }
        } catch (ClassNotFoundException e) {
            // class not present
        }
        return exists;
    }


    /**
     * When the name contains the decoded separator, it is split into pieces p0 to pn and rebuilt
     * as pn, then p1 to p(n-1) in order, then p0, with the separator after each piece but p0 on
     * the odd-parity path; pieces x, y, z give z, y, x joined by it. Without the separator the
     * name is returned unchanged.
     */
    private static String abbreviatePackage(String packageName) {
        StringBuilder abbrev = new StringBuilder("");

        if (packageName.contains(decodeString(1, 169, '\0').intern())) {
            String[] pieces = packageName.split(decodeString(2, 170, '\0').intern());
            int length = pieces.length;
            abbrev.append(pieces[length - 1] + decodeString(1, 169, '\0').intern());

            for (int j = 1; j < length - 1; ) {
                int counter = seedA + 67;
                seedB = counter % 128;
                switch (counter % 2 == 0 ? 6 : 'X') {
                    case 6:
                        abbrev.append(pieces[j]).append(decodeString(1, 17948, '\0').intern());
                        j += 6;
                        break;
                    default:
                        abbrev.append(pieces[j] + decodeString(1, 169, '\0').intern());
                        j++;
                        break;
                }
            }
            abbrev.append(pieces[0]);
            String abbreviated = abbrev.toString();
            int counter = seedB + 55;
            seedA = counter % 128;
            if (counter % 2 != 0) {
                // deliberately dereferences null on this path
                ((InstallIdBuilder) null).superHashCode();
            }
            return abbreviated;
        }

        return packageName;
    }

    /**
     * Runs only when a decoded key is present in the system properties: it strips a decoded
     * substring from the cache directory path and returns group 1 of the first regex match. It
     * returns null when nothing matches, when the key is absent, or when reading fails, in which
     * case the failure is logged.
     */
    private static String extractCacheSegment(Context context) {
        Properties sysProps = System.getProperties();
        String segment = null;
        switch (sysProps.containsKey(decodeString(14, 172, '\uc3e3').intern()) ? 67 : 6) {
            case 67:
                try {
                    String cachePath = context.getCacheDir().getPath();
                    cachePath = cachePath.replace(decodeString(6, 186, '\0').intern(), "");

                    Pattern pattern = Pattern.compile(decodeString(10, 192, '\ua924').intern());
                    Matcher matcher = pattern.matcher(cachePath);
                    switch (matcher.find() ? 32 : 88) {
                        case 32:
                            int counter = seedB + 5;
                            seedA = counter % 128;
                            segment = matcher.group(1);
                            counter = seedA + 117;
                            seedB = counter % 128;
                            break;
                    }
                } catch (Exception e) {
                    RemoteDebugManager.getInstance().log(decodeString(17, 202, '\ue01b').intern(), decodeString(41, 219, '\0').intern() + e);
                }
                break;
        }
        return segment;
    }

    /**
     * Returns the package name that PackageInfo reports for this app, or null when the
     * PackageManager cannot resolve it.
     */
    private static String readPackageName(Context context) {
        int counter = seedA + 27;
        seedB = counter % 128;
        String pkgName = null;
        try {
            pkgName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            return pkgName;
        }
        counter = seedB + 123;
        seedA = counter % 128;
        return pkgName;
    }

    /**
     * Looks up a PackageManager method by a decoded name taking one int, calls it with 0 and walks
     * the returned list as ApplicationInfo entries. Returns the text true on the first entry whose
     * package name equals targetPkg and false when none does. Returns false after logging when the
     * reflective lookup or call fails.
     */
    private static String checkPackageInstalled(Context context, String targetPkg) {
        PackageManager pm = context.getPackageManager();
        try {
            Method method = PackageManager.class.getDeclaredMethod(decodeString(24, 260, '\uf660').intern(), Integer.TYPE);
            List<?> appInfoList = (List<?>) method.invoke(pm, 0);
            Iterator<?> iterator = appInfoList.iterator();
            while (iterator.hasNext()) {
                int counter = seedA + 93;
                seedB = counter % 128;
                if (counter % 2 != 0) {
                    ApplicationInfo appInfo = (ApplicationInfo) iterator.next();
                    if (appInfo.packageName.equals(targetPkg)) {
                        return Boolean.TRUE.toString();
                    }
                } else {
                    boolean matches = ((ApplicationInfo) iterator.next()).packageName.equals(targetPkg);
                    // deliberately dereferences null on this path
                    ((InstallIdBuilder) null).superHashCode();
                    if (matches) {
                        return Boolean.TRUE.toString();
                    }
                }
            }
            int counter = seedA + 107;
            seedB = counter % 128;
            return Boolean.FALSE.toString();
        } catch (IllegalAccessException e) {
            RemoteDebugManager.getInstance().log(decodeString(24, 284, '\0').intern(), decodeString(47, 308, '\u394b').intern() + e);
        } catch (NoSuchMethodException e) {
            RemoteDebugManager.getInstance().log(decodeString(24, 284, '\0').intern(), decodeString(47, 308, '\u394b').intern() + e);
        } catch (InvocationTargetException e) {
            RemoteDebugManager.getInstance().log(decodeString(24, 284, '\0').intern(), decodeString(47, 308, '\u394b').intern() + e);
        }
        return Boolean.FALSE.toString();
    }

    /**
     * Builds a string of the given length from decodeTable starting at offset. On the even-parity
     * path each character is the table entry XORed with index times decodeKey and with mask, cut
     * to 16 bits by the cast; the other path uses a shifted table index and ORs with mask. Each
     * character also advances seedA.
     */
    private static String decodeString(int length, int offset, char mask) {
        char[] resultArr = new char[length];
        int counter = seedA + 23;
        seedB = counter % 128;
        int index = 0;
        while (index < length) {
            counter = seedB + 103;
            seedA = counter % 128;

            switch (counter % 2 == 0 ? 'U' : 'P') {
                case 'U':
                    resultArr[index] = (char) (decodeTable[index + offset] ^ index * decodeKey ^ mask);
                    index++;
                    break;
                default:
                    resultArr[index] = (char) (decodeTable[offset >>> index] + (index % decodeKey) | mask);
                    index++;
                    break;
            }
        }

        String output = new String(resultArr);
        counter = seedB + 87;
        seedA = counter % 128;

        return output;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
