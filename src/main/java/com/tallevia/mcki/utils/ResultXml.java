/*
 * Parses an XML result into an in-memory table and gives a cursor over it. A SAX handler collects
 * the text of each element inside a row element into a map keyed by element name, and every
 * element outside a row into one meta map, from which the error message and result count are read.
 * Callers advance with next() and then read columns of the current row with getString or getInt;
 * first(), setList and orderBy rewind the cursor. Only the row list and the meta map are
 * serialized, and readResolve rewinds the cursor after reading, so a copy made by cloneDeep starts
 * before its first row.
 */
package com.tallevia.mcki.utils;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ResultXml implements Externalizable{

    private static final long serialVersionUID = 1568447662340412619L;

    private static final String TAG = "ResultXml";

    private static final String NODE_NAME_ERROR_MSG = "error_msg";
    
    private static final String NODE_NAME_RESULT_NUM = "result_num";    

    private static final String NODE_NAME_ROW = "row";
    /**
     * Fixed prologue and root-tag strings: each BEGIN constant opens a root element that the
     * matching END constant closes, e.g. DOCUMENT_BEGIN plus a body plus DOCUMENT_END wraps the
     * body in a dataset root.
     */
    public static final String XML_BEGIN = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>";
    public static final String DOCUMENT_BEGIN = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><dataset>";
    public static final String DOCUMENT_END = "</dataset>";

    public static final String DOCUMENT_BEGIN_REPRINT = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><bcInputBean>";
    public static final String DOCUMENT_END_REPRINT = "</bcInputBean>";
    
    public static final String DOCUMENT_BEGIN_PWPSR = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><pwInvInputBean>";
    public static final String DOCUMENT_END_PWPSR = "</pwInvInputBean>";
    
    public static final String DOCUMENT_BEGIN_LOGIN = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><loginBean>";
    public static final String DOCUMENT_END_LOGIN = "</loginBean>";
    
    /**
     * Rows in document order, each a Map<String, String> from column name to text; the type is raw
     * because setList accepts any list, and next() casts each element to a map.
     */
    private List list;

    /**
     * Text of every element not inside a row, keyed by element name; a later element with the same
     * name overwrites an earlier one.
     */
    private Map<String, String> metaMap = new HashMap<String, String>();

    private String errorMsg = "";

    private String resultNum = "";

    /**
     * Current row, null until the first successful next(); it is transient, so it is not carried
     * across serialization.
     */
    private transient Map<String, String> rowDataMap = null;

    /**
     * Cursor into list; it has to be rebuilt whenever the list changes, which first() does.
     */
    private transient Iterator rowIter;

    /**
     * Leaves list and cursor null; setList or readExternal must run before first() or orderBy,
     * since both use the list.
     */
    public ResultXml() {

    }

    /**
     * Parses the stream as it is, without the invalid-character replacement done by the String
     * constructor.
     */
    public ResultXml(InputStream in) throws IOException, ParserConfigurationException, SAXException {

        SAXParser parser = SAXParserFactory.newInstance().newSAXParser();

        XmlDefaultHandler resultHdl = new XmlDefaultHandler();

        parser.parse(in, resultHdl);

        this.list = resultHdl.getRowList();

        this.rowIter = this.list.iterator();

        this.metaMap = resultHdl.getMetaMap();
    }

    public ResultXml(Reader inReader) throws IOException, ParserConfigurationException, SAXException {

        SAXParser parser = SAXParserFactory.newInstance().newSAXParser();

        XmlDefaultHandler resultHdl = new XmlDefaultHandler();

        // The reader is wrapped in an InputSource; as in the stream form, its characters are not
        // filtered.
        parser.parse(new InputSource(inReader), resultHdl);

        this.list = resultHdl.getRowList();

        this.rowIter = this.list.iterator();

        this.metaMap = resultHdl.getMetaMap();
    }

    public ResultXml(String xmlString) throws IOException, ParserConfigurationException, SAXException {
    	// Characters not allowed in XML 1.0 are first replaced by spaces, so control characters in
    	// the text do not make the parser fail; only this constructor does that.
    	String s = replaceXmlCharacter(xmlString);
        SAXParser parser = SAXParserFactory.newInstance().newSAXParser();

        XmlDefaultHandler resultHdl = new XmlDefaultHandler();

        parser.parse(new InputSource(new StringReader(s)), resultHdl);

        this.list = resultHdl.getRowList();

        this.rowIter = this.list.iterator();

        this.metaMap = resultHdl.getMetaMap();
    }

    /**
     * Returns false while no list has been set, so next() on an instance built with the
     * no-argument constructor just returns false.
     */
    private boolean hasNext() {
        if (this.rowIter == null) {
            return false;
        } else {
            return this.rowIter.hasNext();
        }
    }

    /**
     * These are the ranges of the XML 1.0 Char production. Callers pass single chars, so the range
     * above 0xFFFF is never reached from replaceXmlCharacter. Each surrogate half falls through to
     * false, so replaceXmlCharacter passes over a well-formed pair before calling this, and an
     * unpaired half becomes a space.
     */
    private boolean isXmlCharacter(int cint) {
        if (cint <= 0xd7ff) {
            return cint >= 0x20 || cint == 0x9 || cint == 0xa || cint == 0xd;
        } else if (cint >= 0xe000 && cint <= 0xfffd) {
            return true;
        } else if (cint >= 0x10000 && cint <= 0x10ffff) {
            return true;
        }
        return false;
    }

    /**
     * Serialization hook: after readExternal has restored list and metaMap, the transient cursor
     * is rebuilt at the start.
     */
    private Object readResolve() {
        first();
        return this;
    }

    private String replaceXmlCharacter(String s) {
        if (s == null) {
            return s;
        }
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (Character.isHighSurrogate(chars[i]) && i + 1 < chars.length
                    && Character.isLowSurrogate(chars[i + 1])) {
                i++;
                continue;
            }
            if (!isXmlCharacter(chars[i])) {
                chars[i] = ' ';
            }
        }
        return new String(chars);
    }

    private Object writeReplace() {
        return this;
    }

    /**
     * Shallow copy: list and map are new containers, but the row maps inside are shared, so
     * editing a row value in one copy shows in the other, while orderBy on one leaves the other's
     * order alone. The copy's cursor starts before the first row and the current row is not
     * carried over.
     */
    public ResultXml clone() {
        ResultXml resultCopy = new ResultXml();

        if (this.list != null) {
            resultCopy.list = (List) ((ArrayList) this.list).clone();
        }

        if (this.metaMap != null) {
            resultCopy.metaMap = (Map) ((HashMap) this.metaMap).clone();
        }

        resultCopy.first();

        return resultCopy;
    }

    /**
     * Full copy through Java serialization, which runs writeExternal and readExternal, so the row
     * maps are independent too; on any failure it logs and returns null instead of throwing.
     */
    public ResultXml cloneDeep() {
        ResultXml resultCopy = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(this);
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bais);
            resultCopy = (ResultXml) ois.readObject();
        } catch (Exception e) {
            Log.e(TAG, "error", e);
        }

        return resultCopy;
    }

    /**
     * Rewinds the cursor only; the previous current row stays readable through getString until the
     * next successful next().
     */
    public void first() {
        this.rowIter = this.list.iterator();
    }

    /**
     * Reads the error_msg element from the meta map, not the errorMsg field; it is null when the
     * response has no such element.
     */
    public String getErrorMsg() {
        return this.metaMap.get(NODE_NAME_ERROR_MSG);
    }

    /**
     * Integer.valueOf throws NumberFormatException when the column is missing or not a plain
     * integer, e.g. "12" gives 12 but " 12" fails.
     */
    public int getInt(String columnName) {
        return Integer.valueOf(getString(columnName));
    }

    public List getList() {
        return this.list;
    }

    public String getMetaValue(String key) {
        return this.metaMap.get(key);
    }

    public String getResultNum() {
        return this.metaMap.get(NODE_NAME_RESULT_NUM);
    }

    public int getSize() {
        return this.list == null ? 0 : this.list.size();
    }

    /**
     * Returns null both before the first next() and when the current row lacks the column.
     */
    public String getString(String columnName) {
        if (this.rowDataMap != null) {
            return this.rowDataMap.get(columnName);
        }
        return null;
    }

    /**
     * Makes the next row current; after the last row it returns false and the last row stays
     * current.
     */
    public boolean next() {
        if (hasNext()) {
            this.rowDataMap = (Map<String, String>) this.rowIter.next();
            return true;
        }

        return false;
    }

    /**
     * Sorts the list in place, so a list handed to setList is reordered as well, then rewinds. int
     * or Integer selects numeric order, where "3" sorts before "10" ascending; string order would
     * put "10" first, because '1' sorts before '3'.
     */
    public void orderBy(String field, Class fieldClass, boolean inc) {

        Comparator elementComparator = null;

        if (fieldClass == int.class || fieldClass == Integer.class) {

            elementComparator = new ElementIntComparator(field, inc);

        } else {

            elementComparator = new ElementStringComparator(field, inc);
        }

        Collections.sort(this.list, elementComparator);

        first();
    }

    /**
     * Must read in the order writeExternal writes, list and then metaMap, and the casts expect an
     * ArrayList and a HashMap.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

        this.list = (ArrayList) in.readObject();

        this.metaMap = (HashMap) in.readObject();
    }

    /**
     * Stores the caller's list by reference; the list must not be null, since first() builds an
     * iterator from it.
     */
    public void setList(List list) {
        this.list = list;
        first();
    }

    public void writeExternal(ObjectOutput out) throws IOException {

        out.writeObject(this.list);

        out.writeObject(this.metaMap);
    }

    /**
     * SAX callback state: rowDataMap collects the current row, and isRowReading decides whether a
     * closing element goes into the row or into the meta map.
     */
    private static class XmlDefaultHandler extends DefaultHandler {

        private List<Map<String, String>> rowList = null;

        private Map<String, String> metaMap = null;

        private Map<String, String> rowDataMap = null;

        private StringBuilder nodeValue = null;

        private boolean isRowReading = false;

        public XmlDefaultHandler() {
            this.rowList = new ArrayList<Map<String, String>>();
            this.metaMap = new HashMap<String, String>();
            this.rowDataMap = new HashMap<String, String>();
        }

        public void characters(char[] ch, int start, int length) {
            // Every startElement resets nodeValue, so an element's value is only the text since
            // the last start tag; for an element with children, that is the text after its last
            // child begins, not its whole content.
            this.nodeValue.append(ch, start, length);
        }

        public void endDocument() {

        }

        public void endElement(String uri, String localName, String qName) {

            // Closing a row stores its map and starts a new one; a row with no children still adds
            // an empty map.
            if (NODE_NAME_ROW.equals(qName)) {

                this.rowList.add(this.rowDataMap);

                this.rowDataMap = new HashMap<String, String>();

                this.isRowReading = false;

                return;
            }

            // Inside a row every closing element, at any depth, becomes a column, and a repeated
            // name keeps its last value.
            if (this.isRowReading) {

                this.rowDataMap.put(qName, this.nodeValue.toString());

                return;
            }

            // Everything outside a row lands here, including wrapper elements such as the root;
            // these close last and so overwrite any earlier element of the same name.
            this.metaMap.put(qName, this.nodeValue.toString());
        }

        public Map<String, String> getMetaMap() {
            return this.metaMap;
        }

        public List<Map<String, String>> getRowList() {
            return this.rowList;
        }

        // Do not load external entities
        public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
            // An empty source makes each external entity expand to nothing instead of failing the
            // parse.
            return new InputSource(new StringReader(""));
        }

        public void startDocument() {

        }

        public void startElement(String uri, String localName, String qName, Attributes attributes) {

            if (NODE_NAME_ROW.equals(qName)) {
                this.isRowReading = true;
            }

            this.nodeValue = new StringBuilder();
        }
    }

    /**
     * Orders row maps by one column read as an int; inc set to true means ascending.
     */
    private static class ElementIntComparator implements Comparator {

        private String fieldName;

        private boolean inc;

        public ElementIntComparator(String fieldName, boolean inc) {
            this.fieldName = fieldName;
            this.inc = inc;
        }

        /**
         * An unparsable first value returns -1 and an unparsable second one returns 1, whatever
         * inc says; two unparsable values are equal. Non-numeric and missing values therefore sort
         * to the front in both directions.
         */
        public int compare(Object obj1, Object obj2) {

            String data1 = ((Map<String, String>) obj1).get(this.fieldName);

            String data2 = ((Map<String, String>) obj2).get(this.fieldName);

            int value1 = 0;
            try {
                value1 = Integer.parseInt(data1);
            } catch (NumberFormatException e) {
                try {
                    Integer.parseInt(data2);
                } catch (NumberFormatException e2) {
                    return 0;
                }
                return -1;
            }

            int value2 = 0;
            try {
                value2 = Integer.parseInt(data2);
            } catch (NumberFormatException e) {
                return 1;
            }

            // For example, values 7 and 3 give 4 when inc is true and -4 otherwise, so 7 goes
            // after 3 or before it.
            int result = value1 - value2;
            if (!inc) {
                result = -result;
            }

            return result;
        }
    }

    /**
     * Orders rows by one column ignoring case, so "abc" and "ABC" compare equal and keep their
     * relative order under Collections.sort, which is stable.
     */
    private static class ElementStringComparator implements Comparator {

        private String fieldName;

        private boolean inc;

        public ElementStringComparator(String fieldName, boolean inc) {
            this.fieldName = fieldName;
            this.inc = inc;
        }

        public int compare(Object obj1, Object obj2) {

            String data1 = ((Map<String, String>) obj1).get(this.fieldName);

            String data2 = ((Map<String, String>) obj2).get(this.fieldName);

            // A row lacking the field gives null here, and such rows sort to the front in both
            // directions.
            if (data1 == null || data2 == null) {
                return data1 == data2 ? 0 : (data1 == null ? -1 : 1);
            }
            int result = data1.compareToIgnoreCase(data2);
            if (!inc) {
                result = -result;
            }

            return result;
        }

    }
}
