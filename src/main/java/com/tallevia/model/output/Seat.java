/*
 * Describes one seat by cabin, row, column, type character and aisle mark, and turns the type
 * character into a Chinese text label on demand. getDescription fills in and keeps the description
 * the first time StringUtils.isNull accepts the current value. After that, a later setSeatType
 * does not change a stored non-empty description unless setDescription resets it. getSeatNo joins
 * the row and column into the printed seat number.
 */
package com.tallevia.model.output;

import com.tallevia.mcki.utils.StringUtils;

import java.io.Serializable;

public class Seat implements Serializable {
	private String description;
	private String cabin;
	/**
	 * A row of 0 means "no row number", and getSeatNo then prints the column alone.
	 */
	private int row;
	/**
	 * col is public, so it can be written directly as well as through setCol.
	 */
	public String col;
	/**
	 * The seat type is one status character from the set listed above getSeatType, and it picks
	 * the label that getDescription returns.
	 */
	private char seatType;
	private String aisleMark = null;// 过道标记

	/**
	 * The no-argument constructor leaves seatType as the char zero, so getDescription takes the
	 * default case and yields "".
	 */
	public Seat() {
	};

	public Seat(String cabin, int row, String col, char seatType,
			String aisleMark) {
		this.cabin = cabin;
		this.row = row;
		this.col = col;
		this.seatType = seatType;
		this.aisleMark = aisleMark;

	}

	public String getAisleMark() {
		return aisleMark;
	}

	public String getCabin() {
		return cabin;
	}

	public String getCol() {
		return col;
	}

	/**
	 * '*':可利用的座位 '+':为婴儿/手提狗笼等预留座位 'A':为本段保留的座位 'B':可利用的摇篮座位 'C':最后可利用座位 'D':VIP
	 * 留座 'G':RS 指令保留的团体座位 'H':头上宽敞的座位 'I':此行婴儿优先 'L':脚下空间宽敞的座位 'N':看不到电影的座位 'O':为其它航段保留的座位
	 * 'P':为未到旅客保留的座位 'Q':此行是安静座位 'R':团体留座 'T':转港占用（锁定）区 'U':可利用的无伴儿童座位 'V':ASR
	 * 订座名单中保留座 'X':锁定（不可利用）座位 'Z':代码共享航班订座申请座位 '.':已经有旅客占用 '/':靠背不可移动的座位
	 * '>':在本航站转港的旅客占用的座位
	 *
	 */

	public String getDescription() {
		// The label is worked out only while StringUtils.isNull accepts the current description.
		// Once a non-empty value is stored, it stays until setDescription replaces it, even if
		// seatType changes.
		if (StringUtils.isNull(description)) {
			switch (seatType) {
			case '*':
				this.description = "可利用的座位";
				break;
			case '+':
				this.description = "为婴儿/手提狗笼等预留座位";
				break;
			case 'A':
				this.description = "为本段保留的座位";
				break;
			case 'B':
				this.description = "可利用的摇篮座位";
				break;
			case 'C':
				this.description = "最后可利用座位";
				break;
			case 'D':
				this.description = "VIP 留座";
				break;
			case 'G':
				this.description = "RS 指令保留的团体座位";
				break;
			case 'H':
				this.description = "头上宽敞的座位";
				break;
			case 'I':
				this.description = "此行婴儿优先";
				break;
			case 'L':
				this.description = "脚下空间宽敞的座位";
				break;
			case 'N':
				this.description = "看不到电影的座位";
				break;
			case 'O':
				this.description = "为其它航段保留的座位";
				break;
			case 'P':
				this.description = "为未到旅客保留的座位";
				break;
			case 'Q':
				this.description = "此行是安静座位";
				break;
			case 'R':
				this.description = "团体留座";
				break;
			case 'T':
				this.description = "转港占用（锁定）区";
				break;
			case 'U':
				this.description = "可利用的无伴儿童座位";
				break;
			case 'V':
				this.description = "ASR 订座名单中保留座";
				break;
			case 'X':
				this.description = "锁定（不可利用）座位";
				break;
			case 'Z':
				this.description = "代码共享航班订座申请座位";
				break;
			case '.':
				this.description = "已经有旅客占用";
				break;
			case '/':
				this.description = "靠背不可移动的座位";
				break;
			case '>':
				this.description = "在本航站转港的旅客占用的座位";
				break;
			// Any character outside the listed set, such as a lowercase letter or a digit, stores
			// an empty description instead of throwing.
			default:
				this.description = "";
				break;
			}
		}
		return this.description;

	}

	public int getRow() {
		return row;
	}

	public String getSeatNo() {
		// For example, row 12 and col "C" give "12C", while row 0 and col "C" give "C", because a
		// zero row adds no prefix.
		return (row == 0 ? "" : (row + "")) + col;
	}

	/**
	 * '*':可利用的座位 '+':为婴儿/手提狗笼等预留座位 'A':为本段保留的座位 'B':可利用的摇篮座位 'C':最后可利用座位 'D':VIP
	 * 留座 'G':RS 指令保留的团体座位 'H':头上宽敞的座位 'I':此行婴儿优先 'L':脚下空间宽敞的座位 'N':看不到电影的座位 'O':为其它航段保留的座位
	 * 'P':为未到旅客保留的座位 'Q':此行是安静座位 'R':团体留座 'T':转港占用（锁定）区 'U':可利用的无伴儿童座位 'V':ASR
	 * 订座名单中保留座 'X':锁定（不可利用）座位 'Z':代码共享航班订座申请座位 '.':已经有旅客占用 '/':靠背不可移动的座位
	 * '>':在本航站转港的旅客占用的座位
	 *
	 */
	public char getSeatType() {
		return seatType;
	}

	public void setAisleMark(String aisleMark) {
		this.aisleMark = aisleMark;
	}

	public void setCabin(String cabin) {
		this.cabin = cabin;
	}

	public void setCol(String col) {
		this.col = col;
	}

	/**
	 * Setting a description here takes priority over the lookup, as long as StringUtils.isNull
	 * does not accept the value.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public void setSeatType(char seatType) {
		this.seatType = seatType;
	}
}
