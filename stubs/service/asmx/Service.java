// Stand-in for the real Service.asmx (SOAP 1.1 over HTTP, ASMX-style DataSet replies), backed by a fresh
// in-memory H2 database per start. Only for the tests and the README's "start a server" step, not for production.
package asmx;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.h2.tools.RunScript;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class Service {
    /** Returns a {@link Rows} (DataSet reply) or a String (text reply). */
    public interface Handler { Object handle(Call c) throws Exception; }

    private static final Map<List<String>, Handler> HANDLERS = new ConcurrentHashMap<>();
    private static final AtomicInteger STARTS = new AtomicInteger();
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");

    // the areas' handlers, registered once when Service is first used (a test's own Service.on(...) can override them)
    static { Login.register(); Depo.register(); Cari.register(); Siparis.register(); Kasa.register(); Rapor.register(); }

    /** Registers h for (method, Sorgu_Tipi); sorguTipi null = method without Sorgu_Tipi, or fallback for any. */
    public static void on(String method, String sorguTipi, Handler h) { HANDLERS.put(Arrays.asList(method, sorguTipi), h); }

    private final HttpServer http;
    private final Connection db;

    private Service(HttpServer http, Connection db) { this.http = http; this.db = db; }

    public static Service start(int port) {
        Connection db = null;
        try {
            db = DriverManager.getConnection("jdbc:h2:mem:asmx" + STARTS.incrementAndGet() + "_" + System.nanoTime() + ";DB_CLOSE_DELAY=-1");
            try (InputStream in = Service.class.getResourceAsStream("/asmx/schema.sql")) {
                if (in == null) throw new IllegalStateException("resource /asmx/schema.sql not on the classpath");
                RunScript.execute(db, new InputStreamReader(in, StandardCharsets.UTF_8));
            }
            db.setAutoCommit(false);
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            Service s = new Service(http, db);
            http.createContext("/Service.asmx", s::serve);
            http.start();
            return s;
        } catch (Exception e) {
            if (db != null) try { db.createStatement().execute("SHUTDOWN"); } catch (SQLException ignored) { }
            throw new IllegalStateException("Service.asmx stand-in failed to start: " + e, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        synchronized (db) { try { db.createStatement().execute("SHUTDOWN"); } catch (SQLException ignored) { } }
    }

    public static void main(String[] a) {
        Service s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8080);
        System.out.println("Service.asmx stand-in: http://127.0.0.1:" + s.port() + "/Service.asmx");
    }

    // ---- HTTP / SOAP ----

    private static final class Fault extends Exception {
        private static final long serialVersionUID = 1L;
        final String code;
        Fault(String code, String msg) { super(msg); this.code = code; }
    }

    private void serve(HttpExchange ex) throws java.io.IOException {
        try (ex) {
            if (!ex.getRequestURI().getPath().equalsIgnoreCase("/Service.asmx")) { send(ex, 404, "text/plain; charset=utf-8", "Not found"); return; }
            // Any method other than POST gets a 405 here, whereas an ASMX service by default
            // answers a GET on its .asmx path with a help page.
            if (!"POST".equals(ex.getRequestMethod())) { send(ex, 405, "text/plain; charset=utf-8", "POST a SOAP 1.1 envelope"); return; }
            String xml;
            int status = 200;
            try {
                xml = envelope(dispatch(ex));
            } catch (Fault f) {
                status = 500;
                System.err.println("asmx fault: " + f.getMessage());
                xml = envelope("<soap:Fault><faultcode>" + f.code + "</faultcode><faultstring>" + esc(f.getMessage())
                        + "</faultstring><detail/></soap:Fault>");
            }
            send(ex, status, "text/xml; charset=utf-8", xml);
        }
    }

    private String dispatch(HttpExchange ex) throws Fault {
        Element op;
        try (InputStream in = ex.getRequestBody()) {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setExpandEntityReferences(false);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element body = firstChild(f.newDocumentBuilder().parse(in).getDocumentElement(), "Body");
            op = body == null ? null : firstChild(body, null);
        } catch (Exception e) {
            throw new Fault("soap:Client", "Unreadable SOAP request: " + e.getMessage());
        }
        if (op == null) throw new Fault("soap:Client", "SOAP request has no Body element with a method");
        // The method is taken from the first element inside Body, and the SOAPAction header is
        // never read, unlike a default ASMX service, which routes each request by its SOAPAction
        // header.
        String method = local(op);
        List<String[]> params = new ArrayList<>();
        for (Node n = op.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) params.add(new String[]{local(n), n.getTextContent()});
        String host = ex.getRequestHeaders().getFirst("Host");
        Call c = new Call(params, host == null || host.isEmpty() ? "127.0.0.1:" + port() : host, db);
        String tip = c.p("Sorgu_Tipi");
        Handler h = HANDLERS.get(Arrays.asList(method, tip));
        if (h == null) h = HANDLERS.get(Arrays.asList(method, null));
        if (h == null) {
            boolean known = HANDLERS.keySet().stream().anyMatch(k -> k.get(0).equals(method));
            throw new Fault("soap:Client", known ? "Unknown Sorgu_Tipi '" + tip + "' for method " + method : "Unknown method " + method);
        }
        Object reply;
        synchronized (db) {
            try {
                reply = h.handle(c);
                db.commit();
            } catch (Exception e) {
                try { db.rollback(); } catch (SQLException ignored) { }
                throw new Fault("soap:Server", method + " '" + tip + "' failed: " + e.getMessage());
            }
        }
        StringBuilder b = new StringBuilder("<").append(method).append("Response xmlns=\"http://tempuri.org/\"><")
                .append(method).append("Result>");
        if (reply instanceof Rows) ((Rows) reply).xml(b);
        else if (reply instanceof String) b.append(esc((String) reply));
        else throw new Fault("soap:Server", method + " '" + tip + "' returned neither Rows nor String");
        return b.append("</").append(method).append("Result></").append(method).append("Response>").toString();
    }

    private static Element firstChild(Element e, String localName) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (localName == null || localName.equals(local(n)))) return (Element) n;
        return null;
    }

    private static String local(Node n) { return n.getLocalName() != null ? n.getLocalName() : n.getNodeName(); }

    private static String envelope(String inner) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body>" + inner + "</soap:Body></soap:Envelope>";
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws java.io.IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    static String esc(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (char ch : s.toCharArray()) {
            switch (ch) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                default: if (ch >= 0x20 || ch == '\t' || ch == '\n' || ch == '\r') b.append(ch);
            }
        }
        return b.toString();
    }

    // ---- what a handler gets ----

    public static final class Call {
        private final List<String[]> params;
        private final String host;
        private final Connection db;

        Call(List<String[]> params, String host, Connection db) { this.params = params; this.host = host; this.db = db; }

        /** First value of request parameter name, "" if absent. */
        public String p(String name) {
            for (String[] kv : params) if (kv[0].equals(name)) return kv[1];
            return "";
        }

        /** All values of request parameter name, in request order. */
        public List<String> all(String name) {
            List<String> r = new ArrayList<>();
            for (String[] kv : params) if (kv[0].equals(name)) r.add(kv[1]);
            return r;
        }

        /** Host header of the request ("host:port"). */
        public String host() { return host; }

        /** Query → DataSet with the SELECT's column labels. */
        public Rows rows(String sql, Object... args) throws SQLException {
            try (PreparedStatement ps = prepare(sql, args); ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData m = rs.getMetaData();
                String[] cols = new String[m.getColumnCount()];
                for (int i = 0; i < cols.length; i++) cols[i] = m.getColumnLabel(i + 1);
                List<String[]> data = new ArrayList<>();
                while (rs.next()) {
                    String[] row = new String[cols.length];
                    for (int i = 0; i < cols.length; i++) row[i] = value(rs, i + 1, m.getColumnType(i + 1));
                    data.add(row);
                }
                return new Rows(cols, data);
            }
        }

        /** INSERT / UPDATE / DELETE / MERGE → affected row count. */
        public int update(String sql, Object... args) throws SQLException {
            try (PreparedStatement ps = prepare(sql, args)) { return ps.executeUpdate(); }
        }

        /** First column of the first row (formatted as in rows()), or null if there is no row. */
        public String one(String sql, Object... args) throws SQLException {
            Rows r = rows(sql, args);
            return r.size() == 0 ? null : r.data.get(0)[0];
        }

        private PreparedStatement prepare(String sql, Object... args) throws SQLException {
            PreparedStatement ps = db.prepareStatement(sql);
            for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
            return ps;
        }
    }

    // DATE → dd.MM.yyyy, TIMESTAMP → dd.MM.yyyy, TIME → HH:mm, DECIMAL/DOUBLE → plain without trailing zeros ("150.5", "12", "0").
    static String value(ResultSet rs, int i, int type) throws SQLException {
        switch (type) {
            case Types.DATE: { java.sql.Date d = rs.getDate(i); return d == null ? null : d.toLocalDate().format(DMY); }
            case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE: {
                Timestamp t = rs.getTimestamp(i); return t == null ? null : t.toLocalDateTime().format(DMY); }
            case Types.TIME: case Types.TIME_WITH_TIMEZONE: { Time t = rs.getTime(i); return t == null ? null : t.toLocalTime().format(HM); }
            case Types.DECIMAL: case Types.NUMERIC: { BigDecimal v = rs.getBigDecimal(i); return v == null ? null : plain(v); }
            case Types.DOUBLE: case Types.FLOAT: case Types.REAL: { double v = rs.getDouble(i); return rs.wasNull() ? null : plain(BigDecimal.valueOf(v)); }
            default: return rs.getString(i);
        }
    }

    // ---- SQL pieces the areas share ----

    /** Balance (ADET) of stock card k in the depot the SQL expression names. */
    static String bakiye(String depo) {
        return "CAST(COALESCE((SELECT b.MIKTAR FROM STOK_BAKIYE b WHERE b.STOK_REF = k.STOK_REF AND b.DEPO_KODU = " + depo + "), 0) AS INT)";
    }

    /** "%TEXT%" upper-cased, İ and I alike (the app's capitals filter turns i into I), for LIKE on names. */
    static String like(String s) {
        return "%" + s.trim().toUpperCase(Locale.ROOT).replace('İ', 'I') + "%";
    }

    static String plain(BigDecimal v) { return v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString(); }

    /** A DataSet reply: column names and rows of string values (null or "" = empty element). */
    public static final class Rows {
        public final String[] cols;
        public final List<String[]> data;

        public Rows(String[] cols, List<String[]> data) { this.cols = cols; this.data = data; }

        public static Rows of(String[] cols, List<String[]> data) { return new Rows(cols, new ArrayList<>(data)); }

        /** The one-row status DataSet REF_KODU, STATUS_KODU. */
        public static Rows status(String refKodu, String statusKodu) {
            return of(new String[]{"REF_KODU", "STATUS_KODU"}, List.<String[]>of(new String[]{refKodu, statusKodu}));
        }

        public int size() { return data.size(); }

        /** Value of column col in row i (null if SQL NULL). */
        public String get(int i, String col) {
            for (int j = 0; j < cols.length; j++) if (cols[j].equalsIgnoreCase(col)) return data.get(i)[j];
            throw new IllegalArgumentException("no column " + col);
        }

        void xml(StringBuilder b) {
            b.append("<xs:schema id=\"NewDataSet\" xmlns=\"\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"")
             .append(" xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\">")
             .append("<xs:element name=\"NewDataSet\" msdata:IsDataSet=\"true\" msdata:UseCurrentLocale=\"true\"><xs:complexType>")
             .append("<xs:choice minOccurs=\"0\" maxOccurs=\"unbounded\"><xs:element name=\"Table\"><xs:complexType><xs:sequence>");
            for (String c : cols) b.append("<xs:element name=\"").append(esc(c)).append("\" type=\"xs:string\" minOccurs=\"0\"/>");
            b.append("</xs:sequence></xs:complexType></xs:element></xs:choice></xs:complexType></xs:element></xs:schema>")
             .append("<diffgr:diffgram xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\"")
             .append(" xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\"");
            if (data.isEmpty()) { b.append("/>"); return; }
            b.append("><NewDataSet xmlns=\"\">");
            for (int i = 0; i < data.size(); i++) {
                b.append("<Table diffgr:id=\"Table").append(i + 1).append("\" msdata:rowOrder=\"").append(i).append("\">");
                String[] row = data.get(i);
                for (int j = 0; j < cols.length; j++) {
                    String v = j < row.length ? row[j] : null;
                    if (v == null || v.isEmpty()) b.append('<').append(cols[j]).append("/>");
                    else b.append('<').append(cols[j]).append('>').append(esc(v)).append("</").append(cols[j]).append('>');
                }
                b.append("</Table>");
            }
            b.append("</NewDataSet></diffgr:diffgram>");
        }
    }
}
