/*
 * Turns a text seat map into SeatRow and Seat objects on a SeatMapOutputBean. parseSeatMap first
 * splits the text into lines and transposes them into column strings. It keeps one list for the
 * main deck and, when the first text line has a 'U' past index 3, a second list for an upper deck.
 * A deck pass then reads each column string as either a compartment header or a seat row. Both
 * passes share the instance fields, so the text pass must run before either deck pass, and the
 * upper-deck pass depends on the upSeat flag that the text pass sets.
 */
package com.tallevia.mcki.utils;

import com.tallevia.model.output.Seat;
import com.tallevia.model.output.SeatMapOutputBean;
import com.tallevia.model.output.SeatRow;

import java.util.ArrayList;
import java.util.List;

public class SeUtil {
	public static final int row = 12;

	/**
	 * Collects, last text line first, the character at the holder column of each main-deck line;
	 * strUpSeatCol does the same for the upper deck. Neither is reset, so repeated calls on one
	 * instance prepend to the earlier contents.
	 */
	private String strSeatCol = "";
	private String strUpSeatCol = "";

	/**
	 * Transposed columns of the map text: each entry holds the characters at one text position,
	 * read from the last line up to the first, with whitespace-only columns left out.
	 */
	private List<String> seattableList;
	private List<String> upseattableList;

	/**
	 * Set to true by the text pass when an upper deck is found; nothing in this class clears it
	 * except setUpSeat.
	 */
	private boolean upSeat;

	private boolean bALFlt = false;
	/**
	 * True exactly when the map text has no '*'; every text pass sets it again.
	 */
	private boolean bOpenLock = false;

	/**
	 * Holds the width of the main-deck part of the text during the text pass, then each deck pass
	 * overwrites it with its column-list size; colLength is the number of text lines.
	 */
	private int rowLength = 0;
	private int colLength = 0;

	/**
	 * 判断是否是座位字符,如果是返回true
	 */
	private boolean isSeat(char sc) {

		boolean flag = false;
		// Characters not listed, such as '=', ':' or 'E', are treated as markers next to seats,
		// not as seats.
		switch (sc) {

		case ' ':
		case 'A':
		case 'B':
		case 'C':
		case 'D':
		case 'G':
		case 'H':
		case 'L':
		case 'N':
		case 'O':
		case 'P':
		case 'Q':

		case 'R':
		case 'T':
		case 'U':
		case 'V':
		case 'X':
		case 'Z':
		case '>':
		case '/':
		case '*':
		case '.':
		case '+':
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		return flag;
	}

	/**
	 * 座位处理，将完整的座位表分割成一列一列
	 * 
	 * @param startCol
	 *            起始列
	 * @param endCol
	 *            结束列
	 * @param lineCount
	 *            座位图的行数
	 * @param isUpSeat
	 *            是否是上层
	 */
	private void process(List list, String[] sArr, int startCol, int endCol, int lineCount, boolean isUpSeat) {
		// 占位行: 上层为起始列, 其他为起始列的下一列
		int holderRow = isUpSeat ? startCol : startCol + 1;
		// Lines are walked from first to last and each character is prepended, so every column
		// string reads bottom-up; e.g. lines "AB" and "CD" give columns "CA" and "DB".
		for (int i = startCol; i < endCol; i++) {
			String str = "";
			// holderRow is startCol for the upper deck and startCol + 1 otherwise, so both
			// branches below read the character at holderRow; lines too short to reach it are
			// skipped.
			if (i == holderRow) {
				for (int j = 0; j < lineCount; j++) {
					if (sArr[j].length() > holderRow)
						if (isUpSeat)
							strUpSeatCol = sArr[j].substring(startCol, startCol + 1) + strUpSeatCol;
						else
							strSeatCol = sArr[j].substring(startCol + 1, startCol + 1 + 1) + strSeatCol;
				}
			}
			for (int k = 0; k < lineCount; k++) {
				// Pads lines shorter than column i with a space, so every column string is exactly
				// lineCount characters long.
				if (i < sArr[k].length())
					str = sArr[k].substring(i, i + 1) + str;
				else
					str = " " + str;
			}

			// Dropping blank columns means list indices no longer match text positions.
			if (str.trim().length() > 0) {
				list.add(str);

				// Set once, by the first kept column that contains 'A' and is neither the holder
				// column nor column endCol - 2.
				if (!bALFlt && i != holderRow && i != endCol - 2 && str.indexOf("A") >= 0) {
					bALFlt = true;
				}
			}
		}
	}

	/**
	 * 处理座位图
	 * 
	 * @param isUpSeat
	 *            是否是上层
	 */
	private void processSeatMap(SeatMapOutputBean seatMapOutput, boolean isUpSeat) {
		// 存座位的列表
		List<String> lsSeatTable;
		if (isUpSeat)
			lsSeatTable = upseattableList;
		else
			lsSeatTable = seattableList;

		boolean bASeat = false;
		boolean bLSeat = false;
		boolean bNSeat = false;
		boolean bSSeat = false;
		boolean bOSeat = false;
		boolean bHSeat = false;

		int colNum = 0;
		int rowNum = 0;

		// 存列字母信息
		char[] colLetters = new char[26];
		boolean isCol = false; // 是否是列所在行,列头
		String compartment = ""; // 舱位信息
		String strRow = "";
		rowLength = lsSeatTable.size();
		// With two or fewer entries no rows are read and the bean's counts are left alone; since
		// no seat flag gets set, openForFirst is then cleared.
		if (rowLength > 2) {
			boolean bWing = false;
			boolean isRow = false;
			boolean bLastWing = false;

			// Skips the first entry and the last two; the first character of each entry comes from
			// the last text line.
			for (int i = 1; i < rowLength - 2; i++) {

				String str = lsSeatTable.get(i);
				int sz = str.length();
				char firstChar = str.charAt(0);
				switch (firstChar) {

				case 'Y':
				case 'U':
				case 'F':
				case 'C':
					// 舱位行
					compartment = String.valueOf(firstChar);
					if (str.charAt(1) != ' ')
						compartment = compartment + String.valueOf(str.charAt(1));
					isCol = true;
					break;

				case ' ':
				case '[':
				case '1':
				case '2':
				case '3':
				case '4':
				case '5':
				case '6':
				case '7':
				case '8':
				case '9':

					// An entry whose second character is a space is skipped entirely and leaves
					// the wing state unchanged.
					if (str.charAt(1) == ' ')
						continue;
					// '[' starts a wing run; a digit-led entry stays in the run if the previous
					// row was in it; a space-led entry ends it, because bWing was cleared after
					// the previous row.
					if ('[' == firstChar)
						// 出现'['，则一定是机翼
						bWing = true;
					else {
						if (('[' != firstChar && ' ' != firstChar) && bLastWing)
							bWing = true;
					}
					bLastWing = bWing;
					isRow = true;
					break;
				default:
					break;
				}

				if (isCol) {
					colNum = 0;
					// Skips the first two and last two characters. colLetters is indexed by position j,
					// which stays below 26 only while entries are at most 28 characters.
					for (int j = 2; j < sz - 2; j++) {
						colLetters[j] = str.charAt(j);
						if (colLetters[j] != ' ') {
							colNum++;
						}
					}

					isCol = false;
				} else if (isRow) {

					rowNum++;
					// The first character is the tens digit, kept in strRow for later space- or
					// '['-led entries, and the second is the units digit: "12" gives 12, then " 3"
					// gives 13. The second character must be a digit or parseInt throws.
					if (Character.isDigit(str.charAt(0)))
						strRow = str.charAt(0) + "";
					int row = Integer.parseInt(strRow + str.charAt(1));

					SeatRow seatrow = new SeatRow();

					seatrow.setRow(row);

					// 判断是否是应急舱门
					boolean isEmergency = str.indexOf('E') > -1;

					String wingMark = "N";
					String emerFlag = "N";

					if (bWing)
						wingMark = "Y";

					if (isEmergency)
						emerFlag = "Y";

					for (int j = 2; j < sz - 2; j++) {
						char columnChar = str.charAt(j);

						// A space also counts as a seat character, so blank positions inside a row
						// yield Seat objects too.
						if (isSeat(columnChar)) {

							String isOcup = "N";

							// Each flag records whether this deck has at least one seat with a
							// given character: bHSeat follows 'A', bOSeat 'L', bNSeat 'H' and
							// bSSeat 'N'.
							if (!bASeat && columnChar == '*') {
								bASeat = true;
							}
							if (!bLSeat && columnChar == '/') {
								bLSeat = true;
							}

							if (!bHSeat && columnChar == 'A') {
								bHSeat = true;
							}
							if (!bOSeat && columnChar == 'L') {
								bOSeat = true;
							}
							if (!bNSeat && columnChar == 'H') {
								bNSeat = true;
							}
							if (!bSSeat && columnChar == 'N') {
								bSSeat = true;
							}

							// j runs from 2 to sz - 3, so j - 1 and j + 1 stay inside the entry. A
							// neighbouring '=' or ':' marks the seat occupied; in an emergency row
							// only a neighbouring 'E' does.
							if (str.charAt(j + 1) == '=' || str.charAt(j - 1) == '=' || str.charAt(j + 1) == ':'
									|| str.charAt(j - 1) == ':')
								isOcup = "Y";

							if (isEmergency) {
								if (str.charAt(j + 1) != 'E' && str.charAt(j - 1) != 'E')
									isOcup = "N";
								else
									isOcup = "Y";
							}

							// The column letter is the header character at the same position j
							// from the latest compartment entry; before any header it is the zero
							// char.
							Seat seat = new Seat(compartment, row, colLetters[j] + "", columnChar, isOcup);

							seatrow.getSeatList().add(seat);
						}
					}

					seatrow.setEmergencyExit(emerFlag);
					seatrow.setWingMark(wingMark);

					List<SeatRow> ls = null;
					if (!isUpSeat)
						ls = seatMapOutput.getSeatRows();
					else
						ls = seatMapOutput.getUpSeatRows();

					ls.add(seatrow);
					isRow = false;
					// 机翼标识
					bWing = false;
				}
			}
			// colNum is taken from the last compartment header read, not counted from the rows.
			if (!isUpSeat) {
				seatMapOutput.setRowNum(rowNum);
				seatMapOutput.setColNum(colNum);
			} else {
				seatMapOutput.setUpColNum(colNum);
				seatMapOutput.setUpRowNum(rowNum);
			}
		}

		// This can only clear openForFirst, never set it; each deck pass checks only its own
		// flags, so the upper-deck pass can clear it even when the main deck set a flag.
		if (bASeat || bLSeat || bNSeat || bSSeat || bOSeat || bHSeat) {
		} else {
			seatMapOutput.setOpenForFirst(false);
		}
	}

	/**
	 * 处理座位图
	 */
	private void processSeatMap(String seatMapCommand) {

		if (seatMapCommand.indexOf("*") < 0)
			bOpenLock = true;
		else
			bOpenLock = false;

		String[] sArr = seatMapCommand.split("\n");

		colLength = sArr.length;

		// The text line at index 3 gives the width; with three or fewer lines the main deck has
		// width 0 and yields no columns.
		if (colLength > 3) {

			rowLength = sArr[3].trim().length();

			// Example: a 'U' at index 10 of the first text line gives a main deck over positions 0
			// to 8 and an upper deck from position 10 to the trimmed length of the text line at
			// index 3; position 9 belongs to neither.
			if (sArr[0].indexOf("U") > 3) {
				this.setUpSeat(true);
				rowLength = sArr[0].indexOf("U") - 1;
				upseattableList = new ArrayList<String>();
				process(upseattableList, sArr, rowLength + 1, sArr[3].trim().length(), colLength, true);
			}
		} else {
			rowLength = 0;
		}

		seattableList = new ArrayList<String>();
		process(seattableList, sArr, 0, rowLength, colLength, false);
	}

	public boolean isUpSeat() {
		return upSeat;
	}

	public boolean isbOpenLock() {
		return bOpenLock;
	}

	public void parseSeatMap(String strSeatMap, SeatMapOutputBean seatMapOutput) {
		// The order is required: the text pass fills both column lists and upSeat, which the deck
		// passes then read.
		processSeatMap(strSeatMap);
		processSeatMap(seatMapOutput, false);
		if (isUpSeat()) {
			seatMapOutput.setHasUpSeat(true);
			processSeatMap(seatMapOutput, true);
		}
	}

	public void setUpSeat(boolean upSeat) {
		this.upSeat = upSeat;
	}

	public void setbOpenLock(boolean bOpenLock) {
		this.bOpenLock = bOpenLock;
	}
}
