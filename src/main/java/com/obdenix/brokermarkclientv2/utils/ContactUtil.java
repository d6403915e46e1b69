package com.obdenix.brokermarkclientv2.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.util.Log;

import com.obdenix.brokermarkclient.data.model.ContactInfo;

import java.util.ArrayList;
import java.util.List;

public  class  ContactUtil {
	/**
	 * The order here fixes the index constants below, so change both together.
	 */
	private final String[] PHONES_PROJECTION = new String[] {
			Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID,Phone.CONTACT_ID };

	private final int PHONES_DISPLAY_NAME_INDEX = 0;
	private final int PHONES_NUMBER_INDEX = 1;
	private final int PHONES_PHOTO_ID_INDEX = 2;
	private final int PHONES_CONTACT_ID_INDEX = 3;
	private Context mContext;
	private List<ContactInfo> contactInfos ;
	public ContactUtil(Context mContext) {
		super();
		this.mContext = mContext;
		contactInfos= new ArrayList<ContactInfo>();
	}
	
	
	/**
	 * 获取联系人号码到集合中
	 * */
	public String getContactNumsToString(){
		String numsStr ="";
		StringBuilder  sb = new StringBuilder("");
		
		getPhoneContacts();
		getSIMContacts();
		
		if(contactInfos !=null){
			
			Log.i("TAG", "contactInfos.size:"+contactInfos.size());
			for (ContactInfo item :contactInfos) {
				if(item == null||item.getPhono()==null||item.getPhono().equals("")){
					continue;
				}
				sb.append(item.getPhono()+",");
			}
		}
		
		
		// Removes the trailing comma left by the loop. An empty list gives "".
		if(sb.length()>0){
			//删除最后一个逗号
			sb.deleteCharAt(sb.length()-1);
		}
		
		numsStr =sb.toString();
		if(numsStr ==null){
			numsStr ="";
		}else {
			// Every "+86" is removed, not only a prefix, and then every space. For example, "+86
			// 138 0000 0000,10086" becomes "13800000000,10086". Other separators such as '-' stay.
			numsStr=numsStr.replaceAll("\\+86", "");
			numsStr =numsStr.replaceAll(" ", "");
			Log.i("TAG", "numbers.toString()"+numsStr);
		}
		return numsStr;
	}
	
	/**
	 * Always returns null; results collect in contactInfos.
	 */
	public List<ContactInfo> getPhoneContacts() {
		ContentResolver resolver = mContext.getContentResolver();
		
		// 获取手机联系人
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,PHONES_PROJECTION, null, null, null);
		
		if (phoneCursor != null) {
			
			while (phoneCursor.moveToNext()) {
				
				ContactInfo contact = new ContactInfo();
				//得到手机号码
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				
				
				//当手机号码为空的或者为空字段 跳过当前循环
				if (TextUtils.isEmpty(phoneNumber))
					continue;
				
				// 得到联系人名称
				String contactName = phoneCursor
						.getString(PHONES_DISPLAY_NAME_INDEX);
				
				
				contact.setName(contactName);
				contact.setPhono(phoneNumber);
				contactInfos.add(contact);
			}
			
			phoneCursor.close();
		}
		
		return null;
	}

	
	
	/**得到手机SIM卡联系人人信息**/
	private void getSIMContacts() {
		ContentResolver  resolver = mContext.getContentResolver();
		if(contactInfos ==null){
			contactInfos = new ArrayList<ContactInfo>();
		}
		
		// 获取Sims卡联系人
		Uri uri = Uri.parse("content://icc/adn");
		// A null cursor, such as when the provider is absent, skips SIM contacts.
		Cursor phoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null, null);
		
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {

				ContactInfo contact =new ContactInfo();
				// 得到手机号码
				String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				// 当手机号码为空的或者为空字段 跳过当前循环
				if (TextUtils.isEmpty(phoneNumber))
					continue;
				// 得到联系人名称
				String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
				
				contact.setName(contactName);
				contact.setPhono(phoneNumber);
				
				contactInfos.add(contact);
			}

			phoneCursor.close();
		}
	}
}
