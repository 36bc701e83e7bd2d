/*
 * Exchanges two resource type ids inside package 0x7f throughout an apk and throughout every
 * R.java under the given folders. main stores the two ids in static fields that map and mapType
 * read. It then rewrites the apk entry by entry into a sibling .tmp file and moves that over the
 * original, and after that rewrites each R.java it finds. resources.arsc passes through arsc, pkg,
 * typeChunk and value, and binary XML passes through xml and value. All edits happen in place in a
 * little-endian buffer over the entry bytes, so no chunk changes size.
 */
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Swaps two resource type ids of package 0x7f in an apk written by aapt 1, and in the R.java
 * files aapt wrote with it. Needed because aapt 1 insists that "attr" is type 0x01
 * ("First type is not attr!"), while ids kept from an aapt2 build have attr at another type id.
 * public.xml then declares the two types with their type ids exchanged, and this puts them back.
 *
 * Usage (JDK 11+ runs this single source file directly):
 *   java SwapResourceTypes.java APK TYPE_ID_A TYPE_ID_B [DIR_WITH_R_JAVA ...]
 * Rewrites: the type id of every RES_TABLE_TYPE_SPEC / RES_TABLE_TYPE chunk, the order of the
 * type string pool, every 0x7f reference in resources.arsc (values, bag keys, bag parents), in
 * compiled XML files (resource maps, typed attribute values), and every 0x7fTTEEEE literal in R.java.
 */
public final class SwapResourceTypes {
    /**
     * The two type ids being exchanged, set once in main before any rewrite and read by map and
     * mapType.
     */
    private static int typeA;
    private static int typeB;
    /**
     * Running count of ids that map has changed, across every file it is used on; main prints it
     * at the end.
     */
    private static int changed;

    public static void main(String[] args) throws IOException {
        if (args.length < 3) {
            System.err.println("usage: SwapResourceTypes APK TYPE_ID_A TYPE_ID_B [DIR_WITH_R_JAVA ...]");
            System.exit(2);
        }
        Path apk = Paths.get(args[0]);
        // Integer.decode accepts 0x-prefixed hex as well as decimal, so 0x01 and 1 both work; a
        // malformed id throws before anything is written.
        typeA = Integer.decode(args[1]);
        typeB = Integer.decode(args[2]);
        // The apk is rewritten first, so an exception there stops main before any R.java is
        // touched.
        rewriteApk(apk);
        int files = 0;
        for (int i = 3; i < args.length; i++) {
            try (Stream<Path> s = Files.walk(Paths.get(args[i]))) {
                // Collecting to a list ends the directory walk before any file is rewritten; only
                // files named exactly R.java are changed.
                for (Path p : s.filter(p -> p.getFileName().toString().equals("R.java")).collect(Collectors.toList())) {
                    rewriteJava(p);
                    files++;
                }
            }
        }
        System.out.printf("swapped resource types 0x%02x and 0x%02x: %d references in %s, %d R.java files%n",
                typeA, typeB, changed, apk.getFileName(), files);
    }

    /**
     * Returns any id outside package 0x7f, or of a third type, unchanged. With types 0x01 and
     * 0x04, 0x7f040012 has t = 0x04, so it becomes 0x7f010012, and the 0xff00ffff mask keeps
     * package and entry index.
     */
    static int map(int id) {
        if ((id >>> 24) != 0x7f) return id;
        int t = (id >>> 16) & 0xff;
        if (t != typeA && t != typeB) return id;
        changed++;
        return (id & 0xff00ffff) | ((t == typeA ? typeB : typeA) << 16);
    }

    /**
     * Same exchange on a bare type id from a chunk header; unlike map it does not count.
     */
    static int mapType(int t) {
        return t == typeA ? typeB : t == typeB ? typeA : t;
    }

    // ---- apk -------------------------------------------------------------------------------

    static void rewriteApk(Path apk) throws IOException {
        // Entries are written to a sibling .tmp file, which replaces the apk only after every
        // entry is copied, so an exception midway leaves the original apk as it was.
        Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
        try (ZipFile in = new ZipFile(apk.toFile());
             OutputStream os = Files.newOutputStream(tmp);
             ZipOutputStream out = new ZipOutputStream(os)) {
            for (ZipEntry e : Collections.list(in.entries())) {
                // buf wraps this same array, so the in-place edits below change data, which is
                // what gets written out.
                byte[] data = in.getInputStream(e).readAllBytes();
                ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                // Only resources.arsc and .xml entries whose first short is 0x0003 (RES_XML_TYPE,
                // compiled XML) are rewritten; text XML and other files are copied byte for byte.
                if (e.getName().equals("resources.arsc")) {
                    arsc(buf);
                } else if (e.getName().endsWith(".xml") && data.length >= 8 && buf.getShort(0) == 0x0003) {
                    xml(buf, 0);
                }
                // The new entry carries only the name, so ZipOutputStream computes sizes and CRC
                // for deflated entries, while a STORED entry must have size, compressed size and
                // CRC set before putNextEntry, taken here from the rewritten bytes.
                ZipEntry o = new ZipEntry(e.getName());
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    o.setMethod(ZipEntry.STORED);
                    o.setSize(data.length);
                    o.setCompressedSize(data.length);
                    o.setCrc(crc.getValue());
                }
                out.putNextEntry(o);
                out.write(data);
                out.closeEntry();
            }
        }
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    // ---- resources.arsc --------------------------------------------------------------------

    static void arsc(ByteBuffer b) {
        // Each chunk's size at offset 4 steps to the next chunk after the table header; only
        // RES_TABLE_PACKAGE_TYPE (0x0200) chunks are handled.
        int headerSize = b.getShort(2) & 0xffff;
        int size = b.getInt(4);
        for (int off = headerSize; off < size; off += b.getInt(off + 4)) {
            if (b.getShort(off) == 0x0200) pkg(b, off);
        }
    }

    static void pkg(ByteBuffer b, int start) {
        // Offset 8 of a package chunk is its id; other packages are left alone.
        if (b.getInt(start + 8) != 0x7f) return;
        int headerSize = b.getShort(start + 2) & 0xffff;
        int size = b.getInt(start + 4);
        // The typeStrings field follows the 4-byte id and the 256-byte UTF-16 name, and is
        // relative to the package start.
        int typeStrings = start + b.getInt(start + 8 + 4 + 256);
        // type string pool: type id N is string N-1, so exchange two string offsets
        int count = b.getInt(typeStrings + 8);
        // Type ids are 1-based, so each must be at most the number of type names.
        if (typeA > count || typeB > count) {
            throw new IllegalStateException("the table has only " + count + " types");
        }
        // The offset array starts right after the pool header. For types 1 and 4, entries 0 and 3
        // exchange.
        int offsets = typeStrings + (b.getShort(typeStrings + 2) & 0xffff);
        int sa = b.getInt(offsets + 4 * (typeA - 1));
        b.putInt(offsets + 4 * (typeA - 1), b.getInt(offsets + 4 * (typeB - 1)));
        b.putInt(offsets + 4 * (typeB - 1), sa);
        // Both type spec and type chunks hold their type id in the byte at offset 8.
        for (int off = start + headerSize; off < start + size; off += b.getInt(off + 4)) {
            int type = b.getShort(off) & 0xffff;
            if (type == 0x0202) { // RES_TABLE_TYPE_SPEC_TYPE
                b.put(off + 8, (byte) mapType(b.get(off + 8) & 0xff));
            } else if (type == 0x0201) { // RES_TABLE_TYPE_TYPE
                b.put(off + 8, (byte) mapType(b.get(off + 8) & 0xff));
                // Only type chunks hold entry values; spec chunks hold per-entry flags, so only
                // their id changes.
                typeChunk(b, off);
            }
        }
    }

    static void typeChunk(ByteBuffer b, int off) {
        // The flags byte follows the type id; only the layout with dense 32-bit entry offsets is
        // rewritten, anything else throws.
        int flags = b.get(off + 9) & 0xff;
        if (flags != 0) throw new IllegalStateException("sparse or 16-bit offset type chunks are not handled");
        int headerSize = b.getShort(off + 2) & 0xffff;
        int entryCount = b.getInt(off + 12);
        int entriesStart = off + b.getInt(off + 16);
        for (int i = 0; i < entryCount; i++) {
            // The offset table follows the chunk header; -1 (0xFFFFFFFF) marks an entry absent in
            // this configuration.
            int eo = b.getInt(off + headerSize + 4 * i);
            if (eo == -1) continue;
            int entry = entriesStart + eo;
            // entrySize is the entry header length, so a plain entry's Res_value, or a bag's first
            // map item, starts right after it.
            int entrySize = b.getShort(entry) & 0xffff;
            int entryFlags = b.getShort(entry + 2) & 0xffff;
            if ((entryFlags & 0x0001) != 0) { // FLAG_COMPLEX: a bag
                // A bag stores its parent at entry+8 and item count at entry+12; each item is a
                // 4-byte attribute id plus an 8-byte Res_value, hence the step of 12.
                b.putInt(entry + 8, map(b.getInt(entry + 8))); // parent
                int n = b.getInt(entry + 12);
                for (int m = 0, p = entry + entrySize; m < n; m++, p += 12) {
                    b.putInt(p, map(b.getInt(p))); // name: an attr id
                    value(b, p + 4);
                }
            } else {
                value(b, entry + entrySize);
            }
        }
    }

    /** A Res_value: size(2) res0(1) dataType(1) data(4). */
    static void value(ByteBuffer b, int v) {
        // Other data types (strings, integers, colours) hold no resource id and stay as they are.
        int dataType = b.get(v + 3) & 0xff;
        // TYPE_REFERENCE, TYPE_ATTRIBUTE, TYPE_DYNAMIC_REFERENCE, TYPE_DYNAMIC_ATTRIBUTE
        if (dataType == 0x01 || dataType == 0x02 || dataType == 0x07 || dataType == 0x08) {
            b.putInt(v + 4, map(b.getInt(v + 4)));
        }
    }

    // ---- compiled XML ----------------------------------------------------------------------

    static void xml(ByteBuffer b, int start) {
        // Walks the chunks after the file header: string pool, resource map, namespace and element
        // nodes.
        int headerSize = b.getShort(start + 2) & 0xffff;
        int size = b.getInt(start + 4);
        for (int off = start + headerSize; off < start + size; off += b.getInt(off + 4)) {
            int type = b.getShort(off) & 0xffff;
            int hs = b.getShort(off + 2) & 0xffff;
            if (type == 0x0180) { // RES_XML_RESOURCE_MAP_TYPE: attribute ids
                // The resource map holds one 4-byte attribute id after another up to the end of
                // its chunk.
                for (int p = off + hs; p < off + b.getInt(off + 4); p += 4) b.putInt(p, map(b.getInt(p)));
            } else if (type == 0x0102) { // RES_XML_START_ELEMENT_TYPE
                // ext is the attribute extension after the node header; attributeStart,
                // attributeSize and attributeCount sit at +8, +10 and +12.
                int ext = off + hs;
                int attrStart = b.getShort(ext + 8) & 0xffff;
                int attrSize = b.getShort(ext + 10) & 0xffff;
                int attrCount = b.getShort(ext + 12) & 0xffff;
                for (int i = 0; i < attrCount; i++) {
                    // Each attribute has ns, name and rawValue (4 bytes each) before its
                    // typedValue, so the Res_value is at +12.
                    value(b, ext + attrStart + i * attrSize + 12);
                }
            }
        }
    }

    // ---- R.java ----------------------------------------------------------------------------

    static final Pattern ID = Pattern.compile("0x7f[0-9a-fA-F]{6}");

    static void rewriteJava(Path p) throws IOException {
        String src = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
        Matcher m = ID.matcher(src);
        StringBuilder sb = new StringBuilder(src.length());
        while (m.find()) {
            // The eight hex digits after 0x become the id; with types 1 and 4, 0x7f040012 is
            // written back as 0x7f010012.
            int id = (int) Long.parseLong(m.group().substring(2), 16);
            // The replacement is lowercase hex with eight digits and holds no $ or backslash, so
            // appendReplacement needs no quoting.
            m.appendReplacement(sb, String.format("0x%08x", map(id)));
        }
        // Copies the text after the last match.
        m.appendTail(sb);
        // The file is written back even when no literal matched.
        Files.write(p, sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private SwapResourceTypes() {}
}
