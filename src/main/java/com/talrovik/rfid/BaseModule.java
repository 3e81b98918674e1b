package com.talrovik.rfid;

/**
 * Operations return nothing; results arrive later through the DataListener passed to
 * setDataListener. DataListener methods are empty defaults, so a receiver overrides only the
 * callbacks it needs. The region values listed for setParameters (0 to 5) are the same as
 * DataUtils REG_CHINA through REG_INDIA. The paraKey values are the same as PARA_POWER through
 * PARA_ENABLE_TID. The memBank values for readTag and writeTag follow DataUtils BANK_*, not
 * MEMBANK_*. The lockType values follow LOCK_TYPE_*.
 */
public abstract class BaseModule {
	
	//接收者类
	public static class DataListener
	{	
		/**
		 * 连接状态
		 * @param isSuccess 是否连接成功   true-连接成功 false-连接失败
		 */
		public void onConnect(boolean isSuccess){}
		
		/**
		 * 断开连接状态
		 * @param isSuccess 是否断开成功   true-断开连接成功 false-断开连接失败
		 */
		public void onDisConnect(boolean isSuccess){}
		
		/**
		 * 获取到Tag EPC 
		 * @param epc 标签EPC
		 * @param crc 标签EPC CRC
		 * @param pc 标签PC
		 * @param tid 标签TID
		 * @param antenna 天线号
		 * @param rssi 信号强度 dBm为单位
		 * @param frequency 频率 MHz为单位
		 */
		public void onInventoryTag(byte[] epc , byte[] crc , byte[] pc , byte[] tid , byte antenna , float rssi , float frequency ){}
		
		/**
		 * 获取到6B标签
		 * @param data 标签数据
		 * @param uid 标签UID
		 */
		public void onInventory6BTag(byte[] data,byte[] uid){}
		
		/**
		 * 通知主机标签取数完毕
		 */
		public void onInventoryTagEnd(){}
		
		/**
		 * 通知主机标签取数完毕
		 */
		public void onInventory6BTagEnd(){}
				
		/**
		 * 标签数据读取成功
		 * @param data 标签数据 字节为单位
		 */
		public void onReadTag(byte[] data){}
		
		/**
		 * 标签数据读取成功
		 * @param data 标签数据 字节为单位
		 */
		public void onRead6BTag(byte[] data){}
		
		/**
		 * 标签数据写入成功
		 * @param isSuccess true 写入成功 false 写入失败
		 */
		public void onWriteTag(boolean isSuccess){}
		
		/**
		 * 标签数据写入成功
		 * @param isSuccess true 写入成功 false 写入失败
		 */
		public void onWrite6BTag(boolean isSuccess){}
		
		/**
		 * 标签锁定结果
		 * @param result 锁定结果
		 */
		public void onLockTag(int result){}
		
		/**
		 * 标签锁定成功
		 * @param isSuccess true 锁定成功 false 锁定失败
		 */
		public void onLock6BTag(boolean isSuccess){}
		
		/**
		 * 获取读写器参数
		 * @param 	paraKey：
		 * 					0 发射功率
		 * 					1 工作频点
		 * 					2 session
		 * 					3 q值
		 * 					4 enable_tid
		 *  
		 * @param 	paraValue：如果paraKey是 0，则返回值是功率，e.g.23dBm；
		 * 					   如果paraKey是 1，则返回值是 工作频点 索引
		 * 					   如果paraKey是 2，则返回值是 session号，
		 * 					   如果paraKey是 3，则返回值是实际q值,
		 *					   如果paraKey是 4，则返回值是1，可用，0为不可用
		 * 
		 */
		public void onGetParameters(int paraKey, int paraValue) {}
	
		/**
		 * 设置读写器参数
		 * @param paraKey 参数键
		 * @param isSuccess ： true 读写器参数设置成功，false  读写器参数设置失败
		 *                 
		 */
		public void onSetParameters(int paraKey, boolean isSuccess) {} 
		
		/**
		 * 获取6B锁状态
		 * @param state 锁状态
		 * 
		 */
		public void onGet6BLockState(int state) {}
		
		/**
         * 获取当前读写功率范围值
         * 
         * @param powerMin 读写器最小指标,单位dbm
         * 
         * @param powerMax 读写器最大指标,单位dbm
         */
        public void onGetPowerRange(int powerMin, int powerMax) {}
	}
	
	/**
	 * 连接
	 */
	public abstract void connect();
	
	/**
	 * 断开连接
	 */
	public abstract void disConnect();

	/**
	 * 获取连接状态
	 */
	public abstract boolean isAvailable();
	
	/**
	 * 盘点标签EPC号
	 */
	public abstract void inventoryTag();
	
	/**
	 * 停止标签盘点
	 */
	public abstract void inventoryTagStop();
	
	/**
	 * 读取标签
	 * @param memBank 标签区域：0 预留区域 1 EPC区域 2 TID区域 3 USER区域
	 * @param address 起始地址
	 * @param count   数目
	 * @param password 密码
	 * @param epc 标签EPC号
	 */
	public abstract void readTag(int memBank ,int address ,int count , byte[] password ,byte[] epc );
	
	/**
	 * 写标签
	 * @param memBank 标签区域：0 预留区域 1 EPC区域 2 TID区域 3 USER区域
	 * @param address 起始地址
	 * @param password 密码
	 * @param epc 标签EPC号
	 * @param data 被写入的数据
	 */
	public abstract void writeTag(int memBank ,int address ,byte[] password ,byte[] epc ,byte[] data );
	
	/**
	 * 锁定标签
	 * @param lockType 锁类型  0:锁定Lock;  1:解锁Unlock;  2:永久锁定PermanentLock;  
	 * 					   3:永久解锁PermanentUnlock
	 */
	public abstract void lockTag(int lockType ,int unlockMask ,byte[] password ,byte[] epc  );
	
	/**
	 * 盘点标签6B UID号
	 */
	public abstract void inventory6BTag();
	
	/**
	 * 读取标签6B
	 * @param uid 标签UID号
	 * @param address 起始地址
	 * @param count   数目
	 */
	public abstract void read6BTag(byte[] uid  ,int address ,int count );
	
	/**
	 * 写标签6B
	 * @param uid 标签UID号
	 * @param address 起始地址
	 * @param data 被写入的数据
	 */
	public abstract void write6BTag(byte[] uid  ,int address ,byte[] data );

	/**
	 * 锁定标签
	 * @param uid 标签UID号
	 * @param lockType 锁定数据
	 */
	public abstract void lock6BTag(byte[] uid ,int lockType );
	
	 /**
     * 获取6B锁状态
     * 
     * @param uid 标签UID号
     * @param block 块地址
     */
    public abstract void get6BLockState(byte[] uid, int block);
	
	/**
	 * 获取读写器参数
	 * @param 	paraKey：
	 * 					0 发射功率
	 * 					1 工作频点
	 * 					2 session
	 * 					3 q值
	 * 					4 enable_tid
	 * 
	 */
	public abstract void getParameters(int paraKey);
	
	/**
	 * 设置读写器参数
	 * @param 	paraKey ：
	 * 					0 发射功率
	 * 					1 工作频点
	 * 					2 session
	 * 					3 q值
	 * 					4 enable_tid
	 * 
	 * @param 	paraValue：
	 * 			   如果paraKey是 0，则paraValue的值是功率，e.g.23dBm；
	 * 			   如果paraKey是 1，则
	 * 				   paraValue 应该是0x00（中国）,	0x01（北美）,	0x02（日本）,	0x03（韩国）,	0x04（欧盟）,	0x05（印度）      
	 * 			   如果paraKey是 2，则paraValue的值是session号
	 * 			   如果paraKey是 3，则paraValue的值是q值
	 */
	public abstract void setParameters(int paraKey , int paraValue);
	
	/**
     * 获取当前读写功率范围值
     */
    public abstract void getPowerRange();
	
	/**
	 * 设置数据接收者
	 */
	public abstract void setDataListener(DataListener listener);
	
	/**
	 * 获取模组名称
	 */
	public abstract String getModuleName();
}
