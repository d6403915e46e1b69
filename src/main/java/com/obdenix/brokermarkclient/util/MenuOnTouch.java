/*
 * Lets the user drag a vertical stack of menu buttons to reorder them. setMenuOnTouch must run
 * first: it records one slot (top, bottom) per button and installs this listener on each button.
 * During a drag, onTouch moves the touched button and calls setMenuLocation. Once the button
 * crosses half a slot into a neighbouring slot, that method swaps the two in itemList and moves
 * the neighbour into the vacated slot. On release, the button snaps to the slot saved in mLastInt,
 * and setTopBottom keeps the slot list in step with the buttons' actual bounds.
 */
package com.obdenix.brokermarkclient.util;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.widget.MenuButton;

import java.util.ArrayList;
import java.util.List;

public class MenuOnTouch implements View.OnTouchListener, View.OnLongClickListener {
	private List<MenuButton> itemList;
	private int screenHeight;
	/**
	 * A single shared instance, so the slots and list state belong to whichever stack called
	 * setMenuOnTouch last.
	 */
	private static MenuOnTouch touch;
	private int startY;
	
	//要移动到新位置的top 与 bottom 记住当前界面的top bottom位置
	private int[] mLastInt;
	//保存每个控件的位置（用于重置位置）
	private List<int[]> mIntList;
	
	static public MenuOnTouch instance() {
		if (touch == null)
			touch = new MenuOnTouch();
		return touch;
	}

	public void setMenuOnTouch(List<MenuButton> itemList, int height) {
		this.itemList = itemList;
		this.screenHeight = height;
		int buttonHeight = 0;
		 // Slots are evenly spaced, with the first button's bottom used as the slot height. For
		 // example, if that bottom is 60, button 2 gets the slot [120, 180].
		 mIntList = new ArrayList<int[]>();
		if (itemList != null) {
			for (int i = 0; i < itemList.size(); i++) {
				int[] loction = new int[3];
				if(i == 0)buttonHeight=itemList.get(i).getBottom();
				// Clicking is turned off so that touches feed the drag logic.
				itemList.get(i).setClickable(false);
				loction[0] = i * buttonHeight;
				loction[1] = (i+1) * buttonHeight;
				this.itemList.get(i).setOnTouchListener(this);
				mIntList.add(loction);
			}
		}
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Stops the parent, such as a scrolling container, from taking over the vertical gesture.
		v.getParent().requestDisallowInterceptTouchEvent(true);
		if(mIntList.size()>0){
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = (int) event.getRawY();
				// Clearing this means a tap with no move does not snap the button anywhere on
				// release.
				mLastInt=null;
				break;
			case MotionEvent.ACTION_UP:
				if(mLastInt != null){
					v.layout(v.getLeft(), mLastInt[0], v.getRight(), mLastInt[1]);
					
				}
				break;
			case MotionEvent.ACTION_MOVE:
				int newY = (int) event.getRawY();
				int dy = newY - startY;
				int t = v.getTop();
				int b = v.getBottom();
				int newt = t + dy;
				int newb = b + dy;
				
				// Moves are incremental because startY is reset after each move, so dy is the
				// distance since the previous event.
				Log.d("dy---->", dy+"");
				Log.d("dy--newt--newb-->", newt+","+newb);
				//TODO 判断是否超出手机屏幕代码
				
				v.layout(v.getLeft(), newt, v.getRight(), newb);//由于每次新的位置不同，所以要动态改变位置。
				// Only buttons tagged with R.id.tag_users take part in reordering, since that tag
				// is how their list position is found.
				if(v.getTag(R.id.tag_users)!=null)setMenuLocation(newt,v.getTag(R.id.tag_users).toString());
				// 记录移动后的位置
				 startY = (int) event.getRawY();
				break;
			}
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

	/**
	 * topValue is the dragged button's new top. The swap window is an offset from the slot top of
	 * between half and one full slot height. For example, with the slot [60, 120] the half height
	 * is 30, so a top of 95 (offset 35) swaps with the next button, while a top of 80 leaves the
	 * button's own slot as the snap target. A top exactly equal to the slot top leaves mLastInt
	 * unchanged.
	 */
	private void setMenuLocation(int topValue,String tag) {
		int intValue = 0,position=0,nextPosition=0;
		if(mIntList==null||mIntList.size()<=0)return;
		int size = mIntList.size();
		//获取当前点击位置
		position = getCurrentViewPosition(tag);
		if(position==-1)return;
		//记录当前控件开始的top 与 bottom
		nextPosition = position;
		int[] intGetting = mIntList.get(position);
		intValue = (intGetting[1]-intGetting[0])/2;//控件的高度的一半
		//记录当前的控件
		MenuButton mMenuButton0 = itemList.get(position);
		MenuButton mMenuButton1 =null;
		if (topValue > intGetting[0]) { //向下滑动
			if((topValue  - intGetting[0] >= intValue) && ((topValue - intGetting[0]) <=intValue*2)){
				if(position+1 < size){
					nextPosition = position+1;
					mMenuButton1 = itemList.get(nextPosition);
					mMenuButton1.layout(mMenuButton1.getLeft(), intGetting[0],
							mMenuButton1.getRight(), intGetting[1]);
					
					// Swaps the two entries so that list order matches the new visual order, which
					// later tag lookups and setTopBottom depend on.
					itemList.remove(position);
					itemList.add(position, mMenuButton1);
					itemList.remove(position+1);
					itemList.add(position+1, mMenuButton0);
					
					mLastInt = mIntList.get(position+1);
					setTopBottom(position+1);
				}else{
					//未动位置
					mLastInt = intGetting;
				}
			}else{
				//未动位置
				mLastInt = intGetting;
			}
		} else if (topValue < intGetting[0]) {	//向上滑动
			// Mirrors the downward case using negative offsets, for example a top of 25 against
			// the slot [60, 120] gives an offset of -35, which swaps with the previous button.
			if(((topValue - intGetting[0]) <=-intValue) && ((topValue - intGetting[0]) >=-(intValue*2))){
				if(position-1 >= 0){
					nextPosition = position-1;
					mMenuButton1 = itemList.get(nextPosition);
					mMenuButton1.layout(mMenuButton1.getLeft(), intGetting[0],
							mMenuButton1.getRight(), intGetting[1]);
					
					itemList.remove(position);
					itemList.add(position,mMenuButton1);
				
					itemList.remove(position-1);
					itemList.add(position-1, mMenuButton0);
					
					mLastInt = mIntList.get(position-1);
					setTopBottom(position-1);
				}else{
					//未动位置
					mLastInt = intGetting;
				}
			}else{
				//未动位置
				mLastInt = intGetting;
			}
		}
	}
	
	//获取当前View的位置
	private int getCurrentViewPosition(String tag){
		if(itemList == null||itemList.size()<=0)return -1;
		int size = itemList.size();
		for(int i = 0;i<size;i++){
			// Matches case-insensitively and returns the first button whose tag matches.
			if(itemList.get(i).getTag(R.id.tag_users).toString().equalsIgnoreCase(tag)){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * 重新设置top并记住位置
	 * @param position
	 */
	private void setTopBottom(int position){
		// Each slot except the target slot is rebuilt from its button's current bounds. The target
		// keeps the mLastInt values, because the dragged button is still in mid-move there.
		for(int i = 0; i < itemList.size(); ++i){
			int[] tmp = mIntList.get(i);
			if (position == i ) {
				tmp[0] = mLastInt[0];
				tmp[1] = mLastInt[1];
			}else {
				tmp[0]= itemList.get(i).getTop();
				tmp[1]= itemList.get(i).getBottom();
			}
		}
	}

	public boolean onLongClick(View v) {
		return false;
	}

}
