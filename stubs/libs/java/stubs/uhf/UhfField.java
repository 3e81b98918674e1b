// Stand-in for the radio field of the PDA's UHF reader (no hardware off-device). Every reader
// stand-in (rscja, UfhData, cellsnet, the i6310 UHFLib) reports the tags placed here.
//
// The one setting: system property "uhf.field", filled by a run (-Duhf.field=...) or a test
// (System.setProperty). Entries are separated by ',' and read "EPC[:TID[:RSSI]]" in hex; RSSI is
// in dBm (default -50); a missing TID becomes E2801130 followed by the entry's number in 16 hex
// digits. Unset or empty means no tag in the field. A write rewrites the property.
package stubs.uhf;

import java.util.ArrayList;
import java.util.List;

public final class UhfField {
    public static final String PROPERTY = "uhf.field";

    public static final class Tag {
        public String epc;
        public final String tid;
        public final int rssi;

        Tag(String epc, String tid, int rssi) {
            this.epc = epc;
            this.tid = tid;
            this.rssi = rssi;
        }
    }

    private UhfField() {
    }

    /** The tags in the field now. */
    public static synchronized List<Tag> tags() {
        List<Tag> list = new ArrayList<>();
        String value = System.getProperty(PROPERTY, "");
        int n = 0;
        for (String entry : value.split(",")) {
            entry = entry.trim();
            if (entry.isEmpty()) {
                continue;
            }
            n++;
            String[] parts = entry.split(":");
            String tid = parts.length > 1 && !parts[1].isEmpty() ? parts[1].toUpperCase()
                    : String.format("E2801130%016X", n);
            int rssi = parts.length > 2 ? Integer.parseInt(parts[2]) : -50;
            list.add(new Tag(parts[0].toUpperCase(), tid, rssi));
        }
        return list;
    }

    /** The tag whose EPC or TID is the given hex, or null. */
    public static synchronized Tag find(String epcOrTid) {
        if (epcOrTid == null) {
            return null;
        }
        for (Tag t : tags()) {
            if (t.epc.equalsIgnoreCase(epcOrTid) || t.tid.equalsIgnoreCase(epcOrTid)) {
                return t;
            }
        }
        return null;
    }

    /** The strongest tag, or null when the field is empty. */
    public static synchronized Tag strongest() {
        Tag best = null;
        for (Tag t : tags()) {
            if (best == null || t.rssi > best.rssi) {
                best = t;
            }
        }
        return best;
    }

    /** Gives the tag (found by EPC or TID) a new EPC; false when no such tag is in the field. */
    public static synchronized boolean writeEpc(String epcOrTid, String newEpc) {
        Tag target = find(epcOrTid);
        if (target == null || newEpc == null || newEpc.isEmpty()) {
            return false;
        }
        StringBuilder sb = new StringBuilder();
        for (Tag t : tags()) {
            if (t.tid.equals(target.tid)) {
                t.epc = newEpc.toUpperCase();
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(t.epc).append(':').append(t.tid).append(':').append(t.rssi);
        }
        System.setProperty(PROPERTY, sb.toString());
        return true;
    }
}
