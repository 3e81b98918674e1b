// Stand-in for the airline check-in (CKI) web service (see CkiServer): its in-memory state, seeded with
// two flights, a few passengers and their tickets, and one agent; every operation reads and changes it.
package stubs.cki;

import stubs.cki.CkiServer.Json;
import stubs.cki.CkiServer.Req;
import stubs.cki.CkiServer.Xml;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class CkiState {

    /** Date of every seeded flight (today), as the client sends it: yyyy-MM-dd. */
    public final String flightDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

    static class Station {
        String code, city, cityEng;

        Station(String code, String city, String cityEng) {
            this.code = code;
            this.city = city;
            this.cityEng = cityEng;
        }
    }

    static class Flight {
        String airline, number, from, to, std, etd, sta, eta, gate, boarding, planeType = "320";
        int rows = 10;
        String cols = "ABCDEF";
        int firstRows = 2;
        int nextBoarding = 1;
        final Map<String, Passenger> seats = new TreeMap<>();

        String cabinOf(int row) {
            return row <= firstRows ? "F" : "Y";
        }
    }

    static class Passenger {
        String name, chnName, ticket, certType, certNumber, pnr, cls = "Y", gender = "M";
        Flight flight;
        String tourIndex = "1";
        String seat = "", boardingNumber = "", ckiTime = "", status = "NA";
        String birthDate = "1990-01-01", nationality = "CN", expireDate = "2030-01-01", mobile = "";

        boolean accepted() {
            return "AC".equals(status);
        }
    }

    final Map<String, Station> stations = new LinkedHashMap<>();
    final List<Flight> flights = new ArrayList<>();
    final List<Passenger> passengers = new ArrayList<>();
    /** Tickets with no usable trip left (all coupons used or refunded): number -> passenger name. */
    final Map<String, String[]> spentTickets = new LinkedHashMap<>();
    final Map<String, String> users = new LinkedHashMap<>();
    final Set<String> loggedIn = new HashSet<>();
    final List<String[]> history = new ArrayList<>();
    int opCount;

    CkiState() {
        station("PEK", "北京", "BEIJING");
        station("SHA", "上海", "SHANGHAI");
        station("XIY", "西安", "XIAN");
        station("CAN", "广州", "GUANGZHOU");
        Flight f1 = flight("MU", "5101", "PEK", "SHA", "0800", "0810", "1010", "1020", "12", "0730");
        Flight f2 = flight("MU", "2101", "XIY", "PEK", "1300", "1300", "1500", "1500", "5", "1230");
        passenger(f1, "ZHANG/SAN", "张三", "781-2345678901", "NI", "110101199001011234", "HX1234");
        passenger(f1, "LI/SI", "李四", "781-2345678902", "PP", "E12345678", "HX1235").gender = "F";
        passenger(f2, "WANG/WU", "王五", "781-2345678903", "NI", "610101198505051111", "JK5678");
        spentTickets.put("310101197001010000", new String[]{"781-2345678999", "ZHAO/LIU"});
        users.put("agent", "agent123");
    }

    private void station(String code, String city, String eng) {
        stations.put(code, new Station(code, city, eng));
    }

    private Flight flight(String al, String no, String from, String to, String std, String etd, String sta, String eta,
                          String gate, String boarding) {
        Flight f = new Flight();
        f.airline = al;
        f.number = no;
        f.from = from;
        f.to = to;
        f.std = std;
        f.etd = etd;
        f.sta = sta;
        f.eta = eta;
        f.gate = gate;
        f.boarding = boarding;
        flights.add(f);
        return f;
    }

    private Passenger passenger(Flight f, String name, String chn, String tkt, String ct, String cn, String pnr) {
        Passenger p = new Passenger();
        p.flight = f;
        p.name = name;
        p.chnName = chn;
        p.ticket = tkt;
        p.certType = ct;
        p.certNumber = cn;
        p.pnr = pnr;
        passengers.add(p);
        return p;
    }

    // ---------------------------------------------------------------- look-ups

    private static String digits(String s) {
        return s == null ? "" : s.replace("-", "").trim();
    }

    Flight findFlight(String airline, String number) {
        for (Flight f : flights)
            if (f.airline.equalsIgnoreCase(airline) && f.number.equals(number)) return f;
        return null;
    }

    Passenger byTicket(String tkt) {
        for (Passenger p : passengers)
            if (digits(p.ticket).equals(digits(tkt))) return p;
        return null;
    }

    Passenger byBoarding(Flight f, String bn, String seat) {
        for (Passenger p : passengers)
            if (p.flight == f && p.accepted() && ((!bn.isEmpty() && bn.equals(p.boardingNumber))
                    || (!seat.isEmpty() && seat.equalsIgnoreCase(p.seat)))) return p;
        return null;
    }

    private boolean authed(Req r) {
        return loggedIn.contains(r.get("username"));
    }

    private String freeSeat(Flight f, String cls, String wanted) {
        if (wanted != null && !wanted.isEmpty() && validSeat(f, wanted) && !f.seats.containsKey(wanted.toUpperCase()))
            return wanted.toUpperCase();
        for (int row = 1; row <= f.rows; row++)
            for (char c : f.cols.toCharArray()) {
                String s = row + "" + c;
                if (!f.seats.containsKey(s) && (cls.equals("F") == f.cabinOf(row).equals("F"))) return s;
            }
        return null;
    }

    private boolean validSeat(Flight f, String s) {
        try {
            int row = Integer.parseInt(s.substring(0, s.length() - 1));
            return row >= 1 && row <= f.rows && f.cols.indexOf(Character.toUpperCase(s.charAt(s.length() - 1))) >= 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private String doAccept(Passenger p, String seatWanted) {
        String seat = freeSeat(p.flight, p.cls, seatWanted);
        if (seat == null) return null;
        p.seat = seat;
        p.boardingNumber = String.format("%03d", p.flight.nextBoarding++);
        p.status = "AC";
        p.ckiTime = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
        p.flight.seats.put(seat, p);
        opCount++;
        history.add(new String[]{p.name, p.flight.airline, p.flight.number, flightDate, p.flight.from, p.flight.to,
                digits(p.ticket), p.certNumber, p.mobile, p.flight.etd, seat, "AC", p.ckiTime});
        return seat;
    }

    private void release(Passenger p) {
        p.flight.seats.remove(p.seat);
        p.seat = "";
        p.boardingNumber = "";
        p.status = "NA";
        opCount++;
    }

    /** The '#'-tagged boarding pass stream, every value followed by '#'. */
    String stream(Passenger p) {
        Flight f = p.flight;
        Station from = stations.get(f.from), to = stations.get(f.to);
        String day = flightDate.substring(8, 10) + new SimpleDateFormat("MMM", Locale.US).format(new Date()).toUpperCase();
        String bcbp = "M1" + p.name + " E" + p.pnr + " " + f.from + f.to + f.airline + " " + f.number + " " + p.cls + p.seat
                + " " + p.boardingNumber;
        return "#05 " + p.name + " #07 " + p.chnName + " #08 " + f.airline + " #10 " + f.number + " #14 " + p.pnr
                + " #18 " + day + " #19 " + f.boarding + " #20 " + p.seat + " #21 " + f.gate + " #22 " + p.boardingNumber
                + " #24 " + p.certType + p.certNumber + " #33 " + p.cls + " #30 " + from.cityEng + " #31 " + f.from
                + " #62 " + from.city + " #35 " + to.cityEng + " #36 " + f.to + " #63 " + to.city
                + " #29 " + digits(p.ticket) + "/" + p.tourIndex + " #71 " + bcbp + " #61 " + f.airline + f.number
                + p.boardingNumber + " #";
    }

    // ---------------------------------------------------------------- operations

    String login(Req r) {
        String user = r.get("username"), pwd = r.get("password");
        String known = users.get(user);
        if (known == null || !(pwd.equals(CkiServer.md5Spaced(known).trim()) || pwd.equals(known)))
            return Xml.doc(Xml.node("error_msg", "用户名或密码错误"));
        loggedIn.add(user);
        return Xml.doc(Xml.row("id", 1001, "username", user, "true_name", "值机员", "email", user + "@example.invalid",
                "title", "agent", "type", "001", "gender", "M", "area", "PEK", "sysid", "CKI", "stations", "PEK,XIY",
                "airlines", "MU", "CLockTag", 0, "XLockTag", 0));
    }

    String stationsAndSmtp() {
        StringBuilder sb = new StringBuilder();
        for (Station s : stations.values())
            sb.append(Xml.row("stationShort", s.city + "机场", "cityShort", s.city, "cityEngShort", s.cityEng,
                    "cityCode", s.code, "stationCode", s.code, "stationCodeFor", "Z" + s.code, "cnShort", s.city, "inOut", 1));
        sb.append(Xml.node("host", "127.0.0.1")).append(Xml.node("auth", "false")).append(Xml.node("user", "cki"))
                .append(Xml.node("pwd", "")).append(Xml.node("subject", "值机报表")).append(Xml.node("sender", "cki@example.invalid"));
        return Xml.doc(sb.toString());
    }

    private static String acceptError(int code, String msg) {
        return Json.obj("acceptPsrOutputBean", Json.map("errorCodeM", code, "errorMsgM", msg));
    }

    String acceptPsr(Req r) {
        if (!authed(r)) return acceptError(52, "未登录");
        Passenger p = byTicket(r.get("TKTNumber"));
        Flight f = findFlight(r.get("airlineCode"), r.get("flightNumber"));
        if (p == null || f == null || p.flight != f || !p.name.equalsIgnoreCase(r.get("passengerName")))
            return acceptError(1, "未找到旅客");
        if (p.accepted()) return acceptError(2, "旅客已值机");
        if (doAccept(p, r.get("seatNumber")) == null) return acceptError(3, "无可利用座位");
        List<Object> cards = new ArrayList<>();
        cards.add(Json.map("boardingStream", stream(p)));
        return Json.obj("acceptPsrOutputBean", Json.map("errorCodeM", 0, "errorMsgM", "", "boardingCardList", cards));
    }

    String acceptUres(Req r) {
        if (!authed(r)) return Xml.doc(Xml.node("error_msg", "未登录"));
        Passenger p = byTicket(r.get("TKTNumber"));
        Flight to = findFlight(r.get("AirlineCode"), r.get("FlightNumber"));
        if (p == null || to == null) return Xml.doc(Xml.node("error_msg", "未找到旅客或航班"));
        if (p.accepted()) release(p);
        p.flight = to;
        doAccept(p, "");
        String inner = Xml.doc(Xml.row("BoardingStreams", stream(p)));
        return Xml.doc(Xml.row("BoardingStreams", inner));
    }

    String pwPsr(Req r) {
        if (!authed(r)) return Json.obj("pwOutputBean", Json.map("errorCodeM", 52, "errorMsgM", "未登录"));
        Passenger p = byTicket(r.get("TKTNumber"));
        if (p == null || !p.accepted())
            return Json.obj("pwOutputBean", Json.map("errorCodeM", 1, "errorMsgM", "旅客未值机"));
        release(p);
        return Json.obj("pwOutputBean", Json.map("errorCodeM", 0, "errorMsgM", "取消值机成功"));
    }

    String rePrint(Req r) {
        Passenger p = byTicket(r.get("TKTNumber"));
        if (!authed(r) || p == null || !p.accepted())
            return Json.obj("bcOutputBean", Json.map("errorCodeM", 1, "errorMsgM", "旅客未值机"));
        return Json.obj("bcOutputBean", Json.map("errorCodeM", 0, "errorMsgM", "", "dataFlows", stream(p)));
    }

    String bcByBoardingNumber(Req r) {
        Flight f = findFlight(r.get("AirlineCode"), r.get("FlightNumber"));
        Passenger p = f == null || !authed(r) ? null : byBoarding(f, r.get("BoardingNumber"), "");
        return Xml.doc(p == null ? Xml.node("error_msg", "未找到旅客") : Xml.row("BoardingStreams", stream(p)));
    }

    String puPsr(Req r) {
        Passenger p = byTicket(r.get("TKTNumber"));
        if (!authed(r) || p == null || !p.accepted()) return Xml.doc(Xml.node("error_msg", "旅客未值机"));
        String wanted = r.get("mseatNumber");
        String seat = freeSeat(p.flight, p.cls, wanted);
        if (seat == null || !seat.equalsIgnoreCase(wanted)) return Xml.doc(Xml.node("error_msg", "座位不可用"));
        p.flight.seats.remove(p.seat);
        p.seat = seat;
        p.flight.seats.put(seat, p);
        opCount++;
        return Xml.doc(Xml.row("BoardingStreams", stream(p)));
    }

    private Map<String, Object> tour(Passenger p) {
        long day;
        try {
            day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(flightDate).getTime();
        } catch (Exception e) {
            day = 0;
        }
        return Json.map("tourIndex", Integer.parseInt(p.tourIndex), "airlineCode", p.flight.airline,
                "carrAirlineCode", p.flight.airline, "flightNumber", Integer.parseInt(p.flight.number),
                "tourTime", p.flight.std, "fromCity", p.flight.from, "toCity", p.flight.to, "passByCity", "",
                "tourDate", day, "tourClass", p.cls, "PNR", p.pnr, "status", p.accepted() ? "CHECKED IN" : "OPEN FOR USE");
    }

    String detr(Req r) {
        String cert = r.get("certificateNumber");
        if (!authed(r)) return Json.obj("mckiDetrOutputBean", Json.map("errorCodeM", 52, "errorMsgM", "未登录"));
        if (spentTickets.containsKey(cert)) {
            String[] t = spentTickets.get(cert);
            return Json.obj("mckiDetrOutputBean", Json.map("errorCodeM", 0, "errorMsgM", "", "tickets",
                    Json.map("TKTNumber", t[0], "isReceiptPrinted", "N", "passengerName", t[1], "tours", new ArrayList<>())));
        }
        for (Passenger p : passengers)
            if (p.certNumber.equalsIgnoreCase(cert)) {
                List<Object> tours = new ArrayList<>();
                tours.add(tour(p));
                return Json.obj("mckiDetrOutputBean", Json.map("errorCodeM", 0, "errorMsgM", "", "tickets",
                        Json.map("TKTNumber", p.ticket, "isReceiptPrinted", "N", "passengerName", p.name, "tours", tours)));
            }
        return Json.obj("mckiDetrOutputBean", Json.map("errorCodeM", 1, "errorMsgM", "无此证件号客票"));
    }

    String detrByBoardingOrSeat(Req r) {
        Flight f = findFlight(r.get("AirlineCode"), r.get("FlightNumber"));
        Passenger p = f == null || !authed(r) ? null : byBoarding(f, r.get("BoardingNumber"), r.get("SeatNumber"));
        if (p == null) return Xml.doc(Xml.node("error_msg", "未找到旅客"));
        String tours = Xml.doc(Xml.row("AirlineCode", f.airline, "CarrAirlineCode", f.airline, "FlightNumber", f.number,
                "FromCity", f.from, "PassByCity", "", "PNR", p.pnr, "Status", "CHECKED IN", "ToCity", f.to,
                "TourClass", p.cls, "TourDate", flightDate, "TourIndex", p.tourIndex, "TourTime", f.std));
        return Xml.doc(Xml.row("IsReceiptPrinted", "N", "PassengerName", p.name, "TKTNumber", p.ticket, "Tours", tours));
    }

    String psrDetailByName(Req r) {
        Flight f = findFlight(r.get("airlineCode"), r.get("flightNumber"));
        StringBuilder sb = new StringBuilder();
        String tkt = r.get("TKTNumber");
        if (f != null && authed(r))
            for (Passenger p : passengers)
                if (p.flight == f && (tkt.isEmpty() || digits(tkt).equals(digits(p.ticket))))
                    sb.append(Xml.row("PassengerName", p.name, "PassengerChnName", p.chnName, "TktNumber", digits(p.ticket),
                            "SeatNumber", p.seat, "BoardingNumber", p.boardingNumber, "PassengerStatus", p.status,
                            "PNR", p.pnr, "DcsClass", p.cls, "ToCity", f.to, "CkiTime", p.ckiTime, "HostNbr", "1",
                            "PSPTInfo", p.certType + "/" + p.certNumber, "AgentID", "agent", "MarketingFltNumber",
                            f.airline + f.number, "OperationFltNumber", f.airline + f.number));
        return Xml.doc(sb.toString());
    }

    String flightInfo(Req r) {
        String no = r.get("fltNo").toUpperCase(), date = r.get("fltDate"), dep = r.get("deptCode"), dest = r.get("destCode");
        StringBuilder sb = new StringBuilder();
        if (authed(r))
            for (Flight f : flights)
                if ((f.airline + f.number).startsWith(no) && (date.isEmpty() || date.equals(flightDate))
                        && (dep.isEmpty() || dep.equalsIgnoreCase(f.from)) && (dest.isEmpty() || dest.equalsIgnoreCase(f.to)))
                    sb.append(Xml.row("fltDate", flightDate, "fltNo", f.airline + f.number, "deptCode", f.from,
                            "destCode", f.to, "tmptd", f.std, "tmetd", f.etd, "tmatd", "", "tmpta", f.sta, "tmeta", f.eta,
                            "tmata", "", "status", "0"));
        return Xml.doc(sb.toString());
    }

    String fltDetail(Req r) {
        Flight f = findFlight(r.get("AirlineCode"), r.get("FlightNumber"));
        if (f == null || !authed(r)) return Xml.doc(Xml.node("error_msg", "未找到航班"));
        int booked = 0, cki = 0;
        for (Passenger p : passengers)
            if (p.flight == f) {
                booked++;
                if (p.accepted()) cki++;
            }
        return Xml.doc(Xml.row("BoardingGateNumber", f.gate, "BordingTime", f.boarding, "ExpectedDepartureTime", f.etd,
                "IsFlightOpened", "Y", "ScheduledDepartureTime", f.std, "BookingNumber", booked, "CkiNumber", cki,
                "FromCity", f.from, "ArriveCity", f.to, "SegmentStatu", "OPEN", "CapInfo", f.rows * f.cols.length(),
                "AvInfo", f.rows * f.cols.length() - f.seats.size()));
    }

    String seatMap(Req r) {
        Flight f = findFlight(r.get("airlineCode"), r.get("flightNumber"));
        if (f == null || !authed(r))
            return Json.obj("seatMapOutputBean", Json.map("errorCodeM", 1, "errorMsgM", "未找到航班"));
        List<Object> rows = new ArrayList<>();
        for (int row = 1; row <= f.rows; row++) {
            List<Object> seats = new ArrayList<>();
            for (char c : f.cols.toCharArray()) {
                boolean taken = f.seats.containsKey(row + "" + c);
                seats.add(Json.map("aisleMark", c == 'C' ? "Y" : "N", "cabin", f.cabinOf(row), "col", String.valueOf(c),
                        "description", "", "seatType", (int) (taken ? '.' : '*'), "row", row));
            }
            rows.add(Json.map("row", row, "emergencyExit", row == 8 ? "Y" : "N", "wingMark", row >= 6 && row <= 9 ? "Y" : "N",
                    "seatList", seats));
        }
        return Json.obj("seatMapOutputBean", Json.map("errorCodeM", 0, "errorMsgM", "", "airplaneClass", "FY",
                "airplaneType", f.planeType, "flightClass", r.get("flightClass"), "flightLayout", "ABC DEF", "flightPlan", "",
                "isHasUpSeat", false, "isOpenForFirst", true, "colNum", f.cols.length(), "rowNum", f.rows, "upColNum", 0,
                "seatRows", rows));
    }

    String apiQuery(Req r) {
        Passenger p = byTicket(r.get("tktNumber"));
        if (p == null || !authed(r))
            return Json.obj("mckiApiQueryOutputBean", Json.map("errorCodeM", 1, "errorMsgM", "未找到旅客"));
        String[] n = p.name.split("/");
        return Json.obj("mckiApiQueryOutputBean", Json.map("surName", n[0], "givenName", n.length > 1 ? n[1] : "",
                "birthDate", p.birthDate, "gender", p.gender, "docID", p.certNumber, "docType", p.certType,
                "expireDate", p.expireDate, "docIssueCountry", p.nationality, "mobileNum", p.mobile,
                "residenceCountry", p.nationality));
    }

    String apiUpdate(Req r) {
        Passenger p = byTicket(r.get("ticketNumber"));
        if (p == null || !authed(r))
            return Json.obj("mckiApiUpdateOutputBean", Json.map("errorCodeM", 1, "errorMsgM", "未找到旅客"));
        if (!r.get("birthDate").isEmpty()) p.birthDate = r.get("birthDate");
        if (!r.get("expireDate").isEmpty()) p.expireDate = r.get("expireDate");
        if (!r.get("mobileNum").isEmpty()) p.mobile = r.get("mobileNum");
        if (!r.get("docIssueCountry").isEmpty()) p.nationality = r.get("docIssueCountry");
        return Json.obj("mckiApiUpdateOutputBean", Json.map("errorCodeM", 0, "errorMsgM", "更新成功"));
    }

    String boardingList(Req r) {
        Flight f = findFlight(r.get("airlineCode"), r.get("flightNumber"));
        if (f == null || !authed(r))
            return Json.obj("boardingOutputBean", Json.map("errorCodeM", 1, "errorMsgM", "未找到航班"));
        List<Object> list = new ArrayList<>();
        for (Passenger p : f.seats.values())
            list.add(Json.map("boarding", "N", "name", p.name, "flightNumber", f.number, "pid", p.boardingNumber,
                    "seatId", p.seat, "depAirport", f.from, "depDate", flightDate, "arrAirport", f.to, "gender", p.gender,
                    "airlineCode", f.airline, "phyClass", p.cls, "pnr", p.pnr, "destination", f.to));
        return Json.obj("boardingOutputBean", Json.map("errorCodeM", 0, "errorMsgM", "", "boardingList", list));
    }

    String candidates(String op, Req r) {
        if (!authed(r)) return Json.obj("candidateOutputBean", Json.map("errorCodeM", 52, "errorMsgM", "未登录"));
        Flight f = findFlight(r.get("carrier"), r.get("flightNo"));
        List<Object> list = new ArrayList<>();
        int seq = 1;
        if (f != null)
            for (Passenger p : passengers)
                if (p.flight == f && !p.accepted())
                    list.add(Json.map("seqIndex", seq, "paxname", p.name, "idNum", p.certNumber, "rankVal", seq++,
                            "subclassLv", p.cls, "depDt", flightDate, "oriEng", f.from, "desEng", f.to, "carrier", f.airline,
                            "flightNo", Integer.parseInt(f.number), "waitTime", "0"));
        if ("CandidateUpgSri".equals(op)) opCount++;
        return Json.obj("candidateOutputBean", Json.map("errorCodeM", 0, "errorMsgM", "", "mckiList", list));
    }

    String pd4name(Req r) {
        Flight f = findFlight(r.get("flightNo").length() > 2 ? r.get("flightNo").substring(0, 2) : "",
                r.get("flightNo").length() > 2 ? r.get("flightNo").substring(2) : "");
        String name = r.get("psrName").toUpperCase();
        List<Object> list = new ArrayList<>();
        Passenger hit = null;
        int seq = 1;
        if (f != null && authed(r))
            for (Passenger p : passengers)
                if (p.flight == f && p.name.startsWith(name)) {
                    list.add(Json.map("paxName", p.name, "paxSeq", String.valueOf(seq++)));
                    if (hit == null) hit = p;
                }
        if (hit == null) return Json.obj("pd4NameOutputBean", Json.map("errorCodeM", 1, "errorMsgM", "未找到旅客"));
        return Json.obj("pd4NameOutputBean", Json.map("errorCodeM", 0, "errorMsgM", "", "sypr", Json.map(
                "psrEnName", hit.name, "psrName", hit.chnName, "tkNo", digits(hit.ticket), "asrSeat", hit.seat,
                "boardingGateNumber", f.gate, "bordingTime", f.boarding, "cabinType", hit.cls, "deptAirport", f.from,
                "arriveAirport", f.to, "isFlightOpened", "Y", "planeType", f.planeType, "pstCkiStatus", hit.status,
                "schDeptTime", f.std, "sequenceNumber", hit.boardingNumber, "trIndex", hit.tourIndex), "pdList", list));
    }

    String opNum(Req r) {
        return Xml.doc(Xml.node("opNum", authed(r) ? opCount : 0));
    }

    String psrInfo(Req r) {
        String name = r.get("psrName"), cert = r.get("certificateNumber");
        StringBuilder sb = new StringBuilder();
        if (authed(r))
            for (String[] h : history)
                if ((name.isEmpty() || h[0].equalsIgnoreCase(name)) && (cert.isEmpty() || h[7].equalsIgnoreCase(cert)))
                    sb.append(Xml.row("psrName", h[0], "airlineCode", h[1], "flightNumber", h[2], "flightDate", h[3],
                            "fromCity", h[4], "toCity", h[5], "TktNumber", h[6], "certificateNumber", h[7],
                            "telephoneNumber", h[8], "expectedDepartureTime", h[9], "seatNumber", h[10], "ckiStatus", h[11],
                            "userName", r.get("username"), "addDate", h[12]));
        return Xml.doc(sb.toString());
    }

    String hbOptions(Req r) {
        Flight f = findFlight(r.get("airlineCode"), r.get("flightNumber"));
        Passenger p = f == null || !authed(r) ? null : byBoarding(f, "", r.get("seatNo"));
        if (p == null) return Xml.doc(Xml.node("error_msg", "未找到旅客"));
        return Xml.doc(Xml.node("BordingStreams", stream(p)) + Xml.node("bordingTime", f.boarding)
                + Xml.node("resultList", "OK") + Xml.node("seatNumber", p.seat));
    }

    String weather(Req r) {
        Station s = stations.get(r.get("City").toUpperCase());
        if (s == null) return Xml.doc(Xml.node("error_msg", "无此城市"));
        return Xml.doc(Xml.node("ChnCity", s.city) + Xml.node("City", s.code)
                + Xml.row("Description", "晴", "H_Temperature", "12", "index", "0", "L_Temperature", "2", "Wind", "北风3级")
                + Xml.row("Description", "多云", "H_Temperature", "10", "index", "1", "L_Temperature", "1", "Wind", "北风2级"));
    }
}
