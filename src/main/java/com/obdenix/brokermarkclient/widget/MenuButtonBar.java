/*
 * Builds a menu bar of COUNT buttons, each identified by an integer id, and spreads them over five
 * MenuLayout sections using id arrays read from resources or from saved preferences. Construction
 * reads whether the host user is public, inflates the layout, then creates the buttons, labels
 * them from their id and sets their new-item markers from stored flags. A click on a button clears
 * the id held in lastButton, selects the new id and reports it to the OnItemChangedListener, which
 * must be set first or selection does nothing. The edit control toggles a mode that gathers every
 * button into the shortcut section; leaving it saves the shortcut ids and the full button order to
 * preferences, then puts the buttons back into their sections.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.LoginActivity;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.MenuOnTouch;
import com.obdenix.brokermarkclient.util.SharePreferenceUtil;
import com.obdenix.brokermarkclient.util.UserHabit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuButtonBar extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
	/**
	 * Id array for the main function section, loaded from resources for every user even though
	 * that section is hidden for public users.
	 */
	private int[] mainFunctionArr;
	private int[] infoDataArr; // 资讯资料
	/**
	 * Ids placed in the shortcut section. Only non-public users load it, from preferences if a
	 * value was saved and otherwise from resources, so it stays null for public users.
	 */
	private int[] shortcutMenuArr;
	private int[] researchDataArr; // 研究资料
	private int[] individualCenterArr; // 个人中心
	/**
	 * Every button created at construction, in the order of listTag. The edit toggle removes these
	 * same instances from the sections and adds them back; it never creates new ones.
	 */
	private List<MenuButton> itemList;
	/**
	 * -1 means no button is selected. Otherwise it holds a button id, not an index into itemList.
	 */
	private int lastButton = -1;
	private Map<Integer, View> map = new HashMap<Integer, View>();
	private Context mContext;
	/**
	 * True while the shortcut section is in edit mode; button clicks are ignored then.
	 */
	private boolean boolEdit;
	/**
	 * Button in the individual center section labelled menu_item14, which carries the subscription
	 * notice; null if no such button was built.
	 */
	private MenuButton pushMenuBtn;
	/**
	 * Stays false if reading the host user info fails.
	 */
	private boolean ispublic;
	/**
	 * The button labelled reportPreview, hidden at construction; null if none was built.
	 */
	private MenuButton reportMenuBtn;
	private MenuLayout shortcutMenu, mainFunction, researchData, infoData, individualCenter;

	public MenuButtonBar(Context context) {
		this(context, null);
	}

	public MenuButtonBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		// If reading the host user throws NullPointerException, the login screen is started and
		// construction still continues as for a non-public user.
		try {
			ispublic = UserHabit.getHostUserInfo().isPublicUser();
		} catch (NullPointerException e) {
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
		}
		// initDefine must run first, because initOperation uses the section views it looks up.
		initDefine();
		initOperation();
	}

	private void initDefine() {
		// Inflated with attachToRoot true, so the sections become children of this bar and the
		// findViewById calls below can find them.
		LayoutInflater.from(mContext).inflate(R.layout.layout_menu_button_bar, this, true);
		shortcutMenu = (MenuLayout) findViewById(R.id.shortcutMenu);
		mainFunction = (MenuLayout) findViewById(R.id.mainFunction);
		researchData = (MenuLayout) findViewById(R.id.researchData);
		infoData = (MenuLayout) findViewById(R.id.infoData);
		individualCenter = (MenuLayout) findViewById(R.id.individualCenter);
		// Public users never see the shortcut and main function sections.
		if (ispublic) {
			shortcutMenu.setVisibility(View.GONE);
			mainFunction.setVisibility(View.GONE);
		}
	}

	private void initOperation() {
		boolEdit = false;
		mContext.getResources();
		shortcutMenu.getLayoutEdit().setVisibility(View.VISIBLE);
		mainFunction.getLayoutIcon().setVisibility(View.VISIBLE);
		infoData.getLayoutIcon().setVisibility(View.VISIBLE);
		researchData.getLayoutIcon().setVisibility(View.VISIBLE);
		individualCenter.getLayoutIcon().setVisibility(View.VISIBLE);

		shortcutMenu.getLayoutTitle().setText(R.string.shortcutMenu);

		mainFunction.getLayoutTitle().setText(R.string.mainFunction);
		// For public users the titles of the research and info sections are swapped to the news
		// and research labels, and the info section starts selected.
		if (ispublic) {
			researchData.getLayoutTitle().setText(R.string.NewsCenter);

		} else {
			researchData.getLayoutTitle().setText(R.string.researchData);
		}
		individualCenter.getLayoutTitle().setText(R.string.individualCenter);

		if (ispublic) {
			infoData.getLayoutTitle().setText(R.string.researchData);
			infoData.seleced();
		} else {
			infoData.getLayoutTitle().setText(R.string.infoData);
		}

		individualCenter.getLayoutTitle().setText(R.string.individualCenter);

		shortcutMenu.getMenuLayout().setVisibility(View.VISIBLE);
		mainFunction.onClick();
		infoData.onClick();
		researchData.onClick();
		individualCenter.onClick();

		// Each section's ids come from a public or non-public resource array; these arrays decide
		// which section a button lands in.
		mainFunctionArr = getResources().getIntArray(R.array.mainFunctionArr);
		if (ispublic) {
			infoDataArr = getResources().getIntArray(R.array.researchDataArr_public);
		} else {
			infoDataArr = getResources().getIntArray(R.array.infoDataArr);
		}
		if (ispublic) {
			researchDataArr = getResources().getIntArray(R.array.news_public);
			individualCenterArr = getResources().getIntArray(R.array.individualCenterArr_public);
		} else {
			researchDataArr = getResources().getIntArray(R.array.researchDataArr);
			individualCenterArr = getResources().getIntArray(R.array.individualCenterArr);
		}

		// A saved button order is a comma-separated list of ids written by saveShortcutMenuChange.
		String resultTag = SharePreferenceUtil.getString(mContext, MENUBUTTON_TAG, MENUBUTTON_KEY);
		String resultStr[] = null;
		if (resultTag != null && resultTag.length() > 0) {
			resultStr = resultTag.split(",");
		}

		// Slots left unfilled keep Java's default 0, and the summed lengths of the arrays copied
		// in must not exceed COUNT or the copy goes out of bounds.
		int[] listTag = new int[COUNT];
		// Public order is info, research, then individual center. With lengths 5, 8 and 4,
		// research ids fill slots 5 to 12 and individual ids fill 13 to 16.
		if (ispublic) {
			for (int i = 0; i < infoDataArr.length; i++) {
				listTag[i] = infoDataArr[i];
			}

			for (int i = 0; i < researchDataArr.length; i++) {
				listTag[infoDataArr.length + i] = researchDataArr[i];
			}
			for (int i = 0; i < individualCenterArr.length; i++) {
				listTag[infoDataArr.length + researchDataArr.length + i] = individualCenterArr[i];
			}
		} else {
			// A saved order is used only when it has exactly COUNT entries; a saved string of 31
			// ids falls back to the resource arrays. Each entry must parse as an int or
			// Integer.parseInt throws.
			if (resultTag != null && resultTag.length() > 0 && resultStr.length == COUNT) {
				resultStr = resultTag.split(",");
				for (int i = 0; i < resultStr.length; i++) {
					listTag[i] = Integer.parseInt(resultStr[i]);
				}

			} else {
				// Default order is main function, info, research, then individual center, each
				// block starting where the previous one ended.
				for (int i = 0; i < mainFunctionArr.length; i++) {
					listTag[i] = mainFunctionArr[i];
				}
				for (int i = 0; i < infoDataArr.length; i++) {
					listTag[mainFunctionArr.length + i] = infoDataArr[i];
				}

				for (int i = 0; i < researchDataArr.length; i++) {
					listTag[mainFunctionArr.length + infoDataArr.length + i] = researchDataArr[i];
				}
				for (int i = 0; i < individualCenterArr.length; i++) {
					listTag[mainFunctionArr.length + infoDataArr.length + researchDataArr.length + i] = individualCenterArr[i];
				}
			}
		}

		int count = COUNT;
		String resultTag_shortcutMenu = SharePreferenceUtil.getString(mContext, STRING_TAG, STRING_KEY);
		if (!ispublic) {
			// A saved shortcut list replaces the resource default; its length decides how many
			// shortcut ids there are.
			if (resultTag_shortcutMenu != null && resultTag_shortcutMenu.length() > 0) {
				String[] strresult = resultTag_shortcutMenu.split(",");
				shortcutMenuArr = new int[strresult.length];
				for (int i = 0; i < strresult.length; i++) {
					shortcutMenuArr[i] = Integer.parseInt(strresult[i]);
				}
			} else {
				shortcutMenuArr = getResources().getIntArray(R.array.shortcutMenuArr);
			}
		}
		itemList = new ArrayList<MenuButton>();
		for (int i = 0; i < count; i++) {
			MenuButton menuButton = new MenuButton(mContext);
			// Two tags are kept: the Integer tag is read by onClick and when entering edit mode,
			// and the String tag under tag_users by getListMenuButton, saving and leaving edit
			// mode.
			menuButton.setTag(listTag[i]);
			menuButton.setTag(R.id.tag_users, "" + listTag[i]);
			// The first matching array wins in this order, so an id in both shortcutMenuArr and
			// another array appears only in the shortcut section. An id found in no array still
			// goes into itemList but into no section, and its label stays empty.
			if ((Tool.instance().binarySearch(shortcutMenuArr, listTag[i]))) {
				menuButton.setButtonText(getshortcutMenuName(listTag[i]));
				setMenuBar(shortcutMenu.getMenuLayout(), menuButton, 0);

			} else if ((Tool.instance().binarySearch(mainFunctionArr, listTag[i]))) {
				menuButton.setButtonText(getInfoDataMenuName(listTag[i]));
				setMenuBar(mainFunction.getMenuLayout(), menuButton, 0);
			} else if ((Tool.instance().binarySearch(infoDataArr, listTag[i]))) {
				menuButton.setButtonText(getInfoDataMenuName(listTag[i]));
				setMenuBar(infoData.getMenuLayout(), menuButton, 0);
			} else if ((Tool.instance().binarySearch(researchDataArr, listTag[i]))) {
				menuButton.setButtonText(getInfoDataMenuName(listTag[i]));
				setMenuBar(researchData.getMenuLayout(), menuButton, 0);
			} else if ((Tool.instance().binarySearch(individualCenterArr, listTag[i]))) {
				menuButton.setButtonText(getInfoDataMenuName(listTag[i]));
				setMenuBar(individualCenter.getMenuLayout(), menuButton, 0);

				// The notice button is looked up by its label, and only within the individual
				// center section.
				if (menuButton.get_TextView().getText().toString().equalsIgnoreCase(getContext().getString(R.string.menu_item14))) {
					pushMenuBtn = menuButton;
				}

			}
			// The report preview button is found by label in any section and starts hidden;
			// getReportMenuBtn hands it out.
			if (menuButton.get_TextView().getText().toString().equalsIgnoreCase(getContext().getString(R.string.reportPreview))) {

				menuButton.setVisibility(View.GONE);
				reportMenuBtn = menuButton;
			}
			itemList.add(menuButton);
		}

		/** 初始化所有状态 */
		boolean notesBool = SharePreferenceUtil.get_Boolean(getContext(), "NOTES_MODEL_NEW_KEY");
		boolean reportBool = SharePreferenceUtil.get_Boolean(getContext(), "REPORT_MODEL_NEW_KEY");
		boolean historyBool = SharePreferenceUtil.get_Boolean(getContext(), "HISTORY_MODEL_NEW_KEY");
		boolean newsBool = SharePreferenceUtil.get_Boolean(getContext(), "NEWS_MODEL_NEW_KEY");
		boolean noticeBool = SharePreferenceUtil.get_Boolean(getContext(), "NOTICE_MODEL_NEW_KEY");
		boolean timelyBool = SharePreferenceUtil.get_Boolean(getContext(), "TIMELY_MODEL_NEW_KEY");
		boolean overseasBool = SharePreferenceUtil.get_Boolean(getContext(), "OVERSEAS_VIEW_POINT_NEW_KEY");
		boolean infoBool = SharePreferenceUtil.get_Boolean(getContext(), "INFO_POINT_NEW_KEY");
		boolean financingVolumeBool = SharePreferenceUtil.get_Boolean(getContext(), "FINANCING_VOLUME_POINT_NEW_KEY");
		boolean bondNoticeBool = SharePreferenceUtil.get_Boolean(getContext(), "BOND_NOTICE_NEW_KEY");

		// Each stored flag is matched to a button by its displayed label: true hides that button's
		// new-item marker and false shows it.
		setMenuModel(notesBool, getContext().getString(R.string.allNotes));
		setMenuModel(reportBool, getContext().getString(R.string.reportPreview));
		setMenuModel(historyBool, getContext().getString(R.string.historyReport));
		setMenuModel(newsBool, getContext().getString(R.string.newsGather));
		setMenuModel(noticeBool, getContext().getString(R.string.newestNotice));
		setMenuModel(timelyBool, getContext().getString(R.string.timelyBroadcast));
		setMenuModel(overseasBool, getContext().getString(R.string.overseasViewpoint));
		setMenuModel(infoBool, getContext().getString(R.string.infoCenter));
		setMenuModel(financingVolumeBool, getContext().getString(R.string.financingVolume));
		setMenuModel(bondNoticeBool, getContext().getString(R.string.bondNotice));
		Log.d("", "");
	}

	/**
	 * Sets this bar as click and long-click handler and appends the button; the index argument is
	 * not used. A view can have only one parent, so the button must already be out of any other
	 * section, which the edit toggle ensures with removeAllViews.
	 */
	private void setMenuBar(LinearLayout shortcutMenuLayout, MenuButton menuButton, int i) {
		menuButton.setLongClickable(true);
		menuButton.setOnLongClickListener(this);
		menuButton.setOnClickListener(this);
		shortcutMenuLayout.addView(menuButton);
	}

	/**
	 * Returns the getInfoDataMenuName label for the id, or an empty string when that method has
	 * none.
	 */
	private String getshortcutMenuName(int i) {
		String string = "";
		if (!getInfoDataMenuName(i).equalsIgnoreCase("")) {
			return getInfoDataMenuName(i);
		}

		if (!getInfoDataMenuName(i).equalsIgnoreCase("")) {
			return getInfoDataMenuName(i);
		}
		if (!getInfoDataMenuName(i).equalsIgnoreCase("")) {
			return getInfoDataMenuName(i);
		}
		if (!getInfoDataMenuName(i).equalsIgnoreCase("")) {
			return getInfoDataMenuName(i);
		}
		return string;
	}

	/**
	 * Maps a button id to its label. Ids with no case, such as 19 or any value above 32, give an
	 * empty string.
	 */
	private String getInfoDataMenuName(int position) {
		String string = "";
		switch (position) {
		case 0:
			string = getResources().getString(R.string.first_interface);
			break;
		case 1:
			string = getResources().getString(R.string.allReport);
			break;
		case 2:
			string = getResources().getString(R.string.menu_item2);
			break;
		case 3:
			string = getResources().getString(R.string.classes_leftbar_item_one);
			break;
		case 4:
			string = getResources().getString(R.string.menu_item15);
			break;
		case 5:
			string = getResources().getString(R.string.newresearch);
			break;
		case 6:
			string = getResources().getString(R.string.businessRelation);
			break;
		case 7:
			string = getResources().getString(R.string.bondcollect);
			break;
		case 8:
			string = getResources().getString(R.string.shanghaiandhk);
			break;
		case 9:
			string = getResources().getString(R.string.combination);
			break;
		case 10:
			string = getResources().getString(R.string.analySt);
			break;
		case 11:
			string = getResources().getString(R.string.menu_item4);
			break;
		case 12:
			string = getResources().getString(R.string.allNotes);
			break;
		case 13:
			string = getResources().getString(R.string.menu_item14);
			break;
		case 14:
			string = getResources().getString(R.string.menu_item7);
			break;
		case 15:
			string = getResources().getString(R.string.top_panel_stock);
			break;
		case 16:
			string = getResources().getString(R.string.menu_item6);
			break;
		case 17:
			string = getResources().getString(R.string.menu_item8);
			break;
		case 18:
			string = getResources().getString(R.string.user_name);
			break;
		case 20:
			string = getResources().getString(R.string.conferenceCalendar);
			break;
		case 21:
			string = getResources().getString(R.string.reportPreview);
			break;
		case 22:
			string = getResources().getString(R.string.historyReport);
			break;
		case 23:
			string = getResources().getString(R.string.newsGather);
			break;
		case 24:
			string = getResources().getString(R.string.newestNotice);
			break;
		case 25:
			string = getResources().getString(R.string.timelyBroadcast);
			break;
		case 26:
			string = getResources().getString(R.string.overseasViewpoint);
			break;
		case 27:
			string = getResources().getString(R.string.bondNotice);
			break;
		case 28:
			string = getResources().getString(R.string.infoCenter);
			break;
		case 29:
			string = getResources().getString(R.string.financingVolume);
			break;
		case 30:
			string = getResources().getString(R.string.myStockQuery);
			break;
		case 31:
			string = getResources().getString(R.string.myCombination);
			break;
		case 32:
			string = getResources().getString(R.string.original);
			break;
		}
		return string;
	}

	/**
	 * Preference location of the full button order, read at construction.
	 */
	private static final String MENUBUTTON_TAG = "menubutton_tag";
	private static final String MENUBUTTON_KEY = "menubutton_key";
	/**
	 * Number of buttons built, and the exact entry count a saved order must have to be used.
	 */
	private static final int COUNT = 32;

	@Override
	public void onClick(View v) {
		try {
			// Ignored in edit mode. The Integer tag is the button id; any exception thrown while
			// changing states is printed and swallowed.
			if (!isBoolEdit()) {
				int index = (Integer) v.getTag();
				setNormalState(lastButton);
				setSelectedState(index, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning true consumes the long press, so no click follows it.
		Log.d("", "");
		return true;
	}

	/**
	 * Does nothing for -1 or when no listener is set, and lastButton is then left unchanged. For
	 * non-public users the id is checked against itemList.size(): with 32 buttons, id 33 throws
	 * while 32 passes. The selected button is made unclickable, so tapping it again sends no
	 * further notification.
	 */
	public void setSelectedState(int position, boolean onclick) {
		if (position != -1) {
			if (onItemChangedListener == null)
				return;
			if (!ispublic) {
				if (position > itemList.size()) {
					throw new RuntimeException("the value of default bar item can not bigger than string array's length");
				}
			}
			// getListMenuButton returns null when no button carries this id.
			MenuButton menuButton = getListMenuButton(position);
			menuButton.setSelected(true);
			menuButton.setClickable(false);
			onItemChangedListener.onItemChanged(position, onclick);
			lastButton = position;
		}
	}

	/**
	 * Makes the button with this id unselected and clickable again. Exceptions, including the size
	 * check below, are printed and swallowed rather than thrown.
	 */
	public void setNormalState(int position) {
		if (position != -1) {
			try {
				if (!ispublic) {
					if (position > itemList.size()) {
						throw new RuntimeException("the value of default bar item can not bigger than string array's length");
					}
				}
				MenuButton menuButton = getListMenuButton(position);
				menuButton.setSelected(false);
				menuButton.setClickable(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取上一按钮的位置
	 */
	public int getLastButton() {
		return lastButton;
	}

	/**
	 * The default id is 0, or 5 for public users. backButton is cleared before the default is
	 * selected, so a backButton equal to the default stays selected.
	 */
	public void backToDefaultBtn(int backButton) {
		int defaultButton = 0;
		if (ispublic) {
			defaultButton = 5;
		}
		setNormalState(backButton);
		setSelectedState(defaultButton, true);

	}

	/**
	 * The new button is selected before backButton is cleared. If both ids are equal, as in
	 * goToBtn(3, 3, true), button 3 ends unselected and clickable even though the listener was
	 * told about 3.
	 */
	public void goToBtn(int backButton, int button, boolean onclick) {
		setSelectedState(button, onclick);
		setNormalState(backButton);
	}

	private OnItemChangedListener onItemChangedListener;

	/**
	 * Must be set before any selection, since setSelectedState returns early while this is null.
	 */
	public void setOnItemChangedListener(OnItemChangedListener onItemChangedListener) {
		this.onItemChangedListener = onItemChangedListener;
	}

	public interface OnItemChangedListener {
		public void onItemChanged(int position, boolean onclick);
	}

	/** 刷新界面，显示新的订阅 */
	public void showSubscribeNew(int subscribersize) {
		// No-op when no notice button was built.
		if (pushMenuBtn != null) {

			pushMenuBtn.showNotice(subscribersize);
		}
	}

	/** 隐藏订阅小红点 */
	public void hideSubscribeNew() {
		if (pushMenuBtn != null) {
			pushMenuBtn.hideNotice();
		}
	}

	public MenuLayout getShortcutMenu() {
		return shortcutMenu;
	}

	/**
	 * Installs the edit toggle on the shortcut section's edit control; mlayout is the container
	 * whose right padding the toggle changes.
	 */
	public void shortcutMenuEditOnclick(LinearLayout mlayout) {
		getShortcutMenu().getLayoutEdit().setOnClickListener(new ShortMenuEditClick(mlayout));
	}

	/**
	 * Toggles edit mode and rebuilds the sections from itemList each time it is clicked.
	 */
	private class ShortMenuEditClick implements OnClickListener {
		private LinearLayout mLayout;

		private ShortMenuEditClick(LinearLayout mlayout) {
			this.mLayout = mlayout;
		}

		@Override
		public void onClick(View v) {
			boolEdit = !boolEdit;

			// All sections are emptied first so each button has no parent when it is added again
			// below.
			shortcutMenu.getMenuLayout().removeAllViews();
			mainFunction.getMenuLayout().removeAllViews();
			infoData.getMenuLayout().removeAllViews();
			researchData.getMenuLayout().removeAllViews();
			individualCenter.getMenuLayout().removeAllViews();

			setMLayout(mLayout, boolEdit);
			if (boolEdit) {
				mainFunction.setVisibility(View.GONE);
				infoData.setVisibility(View.GONE);
				researchData.setVisibility(View.GONE);
				individualCenter.setVisibility(View.GONE);

				((TextView) v).setText(R.string.complate);
				// Buttons whose id is in none of the arrays are left out of the shortcut section
				// while editing.
				if (itemList != null && itemList.size() > 0) {
					int itemNumListSize = itemList.size();
					for (int i = 0; i < itemNumListSize; i++) {
						// In edit mode every button goes into the shortcut section. It is chosen
						// here by its id, the same way as when editing ends.
						int id = (Integer) itemList.get(i).getTag();
						if (Tool.instance().binarySearch(shortcutMenuArr, id)) {
							setMenuBar(shortcutMenu.getMenuLayout(), itemList.get(i), i);
						} else if (Tool.instance().binarySearch(mainFunctionArr, id)) {
							setMenuBar(shortcutMenu.getMenuLayout(), itemList.get(i), i);
						} else if (Tool.instance().binarySearch(infoDataArr, id)) {
							setMenuBar(shortcutMenu.getMenuLayout(), itemList.get(i), i);
						} else if (Tool.instance().binarySearch(researchDataArr, id)) {
							setMenuBar(shortcutMenu.getMenuLayout(), itemList.get(i), i);
						} else if (Tool.instance().binarySearch(individualCenterArr, id)) {
							setMenuBar(shortcutMenu.getMenuLayout(), itemList.get(i), i);
						}
					}

					// MenuOnTouch receives the live itemList and the screen height while editing,
					// and null when editing ends.
					MenuOnTouch.instance().setMenuOnTouch(getItemList(), Tool.instance().getDisplayMetrics(mContext).heightPixels);
				}

			} else {
				// Saving runs before the buttons go back, so it reads itemList in its order at the
				// end of editing.
				saveShortcutMenuChange();
				mainFunction.setVisibility(View.VISIBLE);
				infoData.setVisibility(View.VISIBLE);
				researchData.setVisibility(View.VISIBLE);
				individualCenter.setVisibility(View.VISIBLE);

				((TextView) v).setText(R.string.editUpdate);
				MenuOnTouch.instance().setMenuOnTouch(null, Tool.instance().getDisplayMetrics(mContext).heightPixels);

				if (itemList != null && itemList.size() > 0) {
					int itemNumListSize = itemList.size();
					for (int i = 0; i < itemNumListSize; i++) {
						try {
							// The String tag is parsed here; a parse failure is caught below.
							String valueStr = (String) itemList.get(i).getTag(R.id.tag_users);
							int vauleTag = Integer.parseInt(valueStr);

							if ((Tool.instance().binarySearch(shortcutMenuArr, vauleTag))) {
								setMenuBar(shortcutMenu.getMenuLayout(), itemList.get(i), i);
							} else if ((Tool.instance().binarySearch(mainFunctionArr, vauleTag))) {
								setMenuBar(mainFunction.getMenuLayout(), itemList.get(i), i);
							} else if ((Tool.instance().binarySearch(infoDataArr, vauleTag))) {
								setMenuBar(infoData.getMenuLayout(), itemList.get(i), i);
							} else if ((Tool.instance().binarySearch(researchDataArr, vauleTag))) {
								setMenuBar(researchData.getMenuLayout(), itemList.get(i), i);
							} else if ((Tool.instance().binarySearch(individualCenterArr, vauleTag))) {
								setMenuBar(individualCenter.getMenuLayout(), itemList.get(i), i);
							}
						} catch (Exception e) {
							e.printStackTrace();
							// After a failure the loop stops, so the remaining buttons stay out of
							// every section.
							return;
						}
					}
				}
			}
		}
	}

	public List<MenuButton> getItemList() {
		return itemList;
	}

	public boolean isBoolEdit() {
		return boolEdit;
	}

	private static final String STRING_TAG = "string_tag";
	private static final String STRING_KEY = "string_key";

	/**
	 * Overwrites the first three shortcut ids with the ids of the first three buttons in itemList,
	 * then stores shortcutMenuArr and the whole itemList order as comma-separated strings. With
	 * fewer than three shortcut slots the exception is printed after the slots that fit are
	 * written, and saving continues.
	 */
	private void saveShortcutMenuChange() {
		try {
			for (int i = 0; i < 3; i++) {
				String valueStr = (String) itemList.get(i).getTag(R.id.tag_users);
				int vauleTag = Integer.parseInt(valueStr);
				shortcutMenuArr[i] = vauleTag;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		StringBuffer bf = new StringBuffer();
		for (int i = 0; i < shortcutMenuArr.length; i++) {
			bf.append(shortcutMenuArr[i] + ",");
		}
		// Drops the trailing comma: {4, 7, 1} is saved as "4,7,1".
		bf.deleteCharAt(bf.length() - 1);

		SharePreferenceUtil.saveString(mContext, STRING_TAG, STRING_KEY, bf.toString());

		try {
			StringBuffer bfAll = new StringBuffer();
			for (int i = 0; i < itemList.size(); i++) {
				String valueStr = (String) itemList.get(i).getTag(R.id.tag_users);
				bfAll.append(valueStr + ",");
			}
			bfAll.deleteCharAt(bfAll.length() - 1);
			// initOperation reads this back only when it holds COUNT entries; any exception while
			// building it is swallowed, and nothing is saved then.
			SharePreferenceUtil.saveString(mContext, MENUBUTTON_TAG, MENUBUTTON_KEY, bfAll.toString());
		} catch (Exception e) {

		}

	}

	/**
	 * In edit mode the container gets a right padding of space_50 and the shortcut icon is removed
	 * from layout.
	 */
	private void setMLayout(LinearLayout mlayout, boolean boolEdit) {
		if (boolEdit) {
			mlayout.setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.space_50), 0);
			getShortcutMenu().getLayoutIcon().setVisibility(View.GONE);
		} else {
			mlayout.setPadding(0, 0, 0, 0);
			// INVISIBLE keeps the icon's space, unlike the GONE used in edit mode.
			getShortcutMenu().getLayoutIcon().setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Linear search over itemList by the String tag. Returns null when no button matches or a tag
	 * fails to parse.
	 */
	private MenuButton getListMenuButton(int index) {
		try {
			for (int i = 0; i < itemList.size(); i++) {
				String valueStr = itemList.get(i).getTag(R.id.tag_users).toString();
				int value = Integer.parseInt(valueStr);
				if (value == index) {
					return itemList.get(i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Only the first button whose label matches, ignoring case, is changed; no match leaves every
	 * marker as it was.
	 */
	public void setMenuModel(boolean showBool, String string) {
		int itemListSize = getItemList().size();
		for (int i = 0; i < itemListSize; i++) {
			String listItemText = getItemList().get(i).get_TextView().getText().toString();
			if (listItemText.equalsIgnoreCase(string)) {
				if (showBool) {
					getItemList().get(i).getmNewModel().setVisibility(View.GONE);
				} else {
					getItemList().get(i).getmNewModel().setVisibility(View.VISIBLE);
				}
				break;
			}

		}
	}

	public MenuButton getReportMenuBtn() {
		return reportMenuBtn;
	}
}
