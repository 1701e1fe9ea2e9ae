package com.astuetz.viewpagertabs;

/**
 * Container for all Resources of ViewPagerTabs
 * 
 */
public final class R {

	public static final class attr {
		public static final int backgroundColor = 0x7f010000;
		public static final int backgroundColorPressed = 0x7f010001;
		public static final int textColor = 0x7f010002;
		public static final int textColorCenter = 0x7f010003;
		public static final int lineColorCenter = 0x7f010004;
		public static final int lineHeight = 0x7f010005;
		public static final int tabPaddingLeft = 0x7f010006;
		public static final int tabPaddingTop = 0x7f010007;
		public static final int tabPaddingRight = 0x7f010008;
		public static final int tabPaddingBottom = 0x7f010009;
		public static final int textSize = 0x7f01000a;
		public static final int outsideOffset = 0x7f01000b;
		
	}
	
	public static final class styleable {
		public static final int[] ViewPagerTabs = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 
			0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b };

		public static final int ViewPagerTabs_backgroundColor = 0x0;
		public static final int ViewPagerTabs_backgroundColorPressed = 0x1;
		public static final int ViewPagerTabs_textColor = 0x2;
		public static final int ViewPagerTabs_textColorCenter = 0x3;
		public static final int ViewPagerTabs_lineColorCenter = 0x4;
		public static final int ViewPagerTabs_lineHeight = 0x5;
		public static final int ViewPagerTabs_tabPaddingLeft = 0x6;
		public static final int ViewPagerTabs_tabPaddingTop = 0x7;
		public static final int ViewPagerTabs_tabPaddingRight = 0x8;
		public static final int ViewPagerTabs_tabPaddingBottom = 0x9;
		public static final int ViewPagerTabs_textSize = 0xa;
		public static final int ViewPagerTabs_outsideOffset = 0xb;
	}

}
