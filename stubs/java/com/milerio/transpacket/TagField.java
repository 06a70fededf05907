// Stand-in: the simulated RF field of tags seen by the stand-in vendor library ReaderHelp (and
// any other simulated reader in this tree). Not the vendor's code.
package com.milerio.transpacket;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * One process-wide field. Tags come from the file named by the system property rfid.tags (one
 * tag a line: hex EPC, TID and USER ("-" for none), then the raw RSSI; '#' starts a comment),
 * read by loadProperty(), or from add()/add6B().
 */
public class TagField {
    /** How long an inventoried flag stays B in sessions S0..S3, in ms. */
    private static final long[] PERSIST_MS = {0, 2000, 5000, 5000};
    private static final List<SimTag> tags = new ArrayList<>();
    private static final List<SimTag6B> tags6B = new ArrayList<>();
    private static String loaded;

    public static synchronized SimTag add(String epcHex, String tidHex, String userHex, int rssi) {
        SimTag t = new SimTag(epcHex, tidHex, userHex, rssi);
        tags.add(t);
        return t;
    }

    public static synchronized SimTag6B add6B(String uidHex, String dataHex, int rssi) {
        SimTag6B t = new SimTag6B(uidHex, dataHex, rssi);
        tags6B.add(t);
        return t;
    }

    public static synchronized void clear() {
        tags.clear();
        tags6B.clear();
    }

    /** Gen2 tags a reader sending this access password (null: none) sees; killed tags have left. */
    private static synchronized List<SimTag> tags(byte[] pwd) {
        List<SimTag> list = new ArrayList<>();
        for (SimTag t : tags) {
            if (t.visible(pwd)) {
                list.add(t);
            }
        }
        return list;
    }

    public static synchronized List<SimTag6B> tags6B() {
        return new ArrayList<>(tags6B);
    }

    /** Replaces the Gen2 tags by those of the rfid.tags file, once per file name. */
    public static synchronized void loadProperty() {
        String path = System.getProperty("rfid.tags");
        if (path == null || path.equals(loaded)) {
            return;
        }
        List<SimTag> list = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new FileReader(path))) {
            for (String line; (line = r.readLine()) != null; ) {
                SimTag t = line.trim().isEmpty() || line.trim().startsWith("#") ? null : SimTag.parse(line);
                if (t != null) {
                    list.add(t);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        tags.clear();
        tags.addAll(list);
        loaded = path;
    }

    private static SimTag find(byte[] pwd, Predicate<SimTag> p) {
        for (SimTag t : tags(pwd)) {
            if (p.test(t)) {
                return t;
            }
        }
        return null;
    }

    /** An empty EPC selects any one tag. */
    public static SimTag byEpc(String epcHex, byte[] pwd) {
        return find(pwd, t -> epcHex == null || epcHex.isEmpty() || t.epc().equalsIgnoreCase(epcHex));
    }

    public static SimTag byTid(String tidHex, byte[] pwd) {
        return find(pwd, t -> t.tid().equalsIgnoreCase(tidHex));
    }

    public static SimTag byMask(int bank, int bitPtr, int bitLen, byte[] mask, byte[] pwd) {
        return find(pwd, t -> t.matches(bank, bitPtr, bitLen, mask));
    }

    /** The tags that answer one inventory round in this session with this target. */
    public static List<SimTag> round(int session, int target, byte[] pwd, Predicate<SimTag> filter) {
        long now = System.currentTimeMillis();
        List<SimTag> list = new ArrayList<>();
        for (SimTag t : tags(pwd)) {
            if (filter.test(t) && t.inventory(session, target, now, PERSIST_MS[Math.min(Math.max(session, 0), 3)])) {
                list.add(t);
            }
        }
        return list;
    }
}
