/*
 * Reads and writes the museum's local SQLite database: tickets, programs, exhibitions, artworks
 * and artists. The inner OpenHelper prepares the file by copying a bundled asset database into the
 * app's database path when no openable file exists there. Its openDatabase() then assigns the
 * shared db field that every query, insert, delete and update method uses. So createDataBase() and
 * then openDatabase() must run, through getOpener(), before any other method, since db stays null
 * until then. Each select method runs a raw query, walks the cursor mapping fixed column positions
 * onto a model object, closes the cursor and returns the result.
 */
package com.dranoria.art1museum;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import com.dranoria.art1museum.model.Artist;
import com.dranoria.art1museum.model.Artwork;
import com.dranoria.art1museum.model.Exhibition;
import com.dranoria.art1museum.model.Program;
import com.dranoria.art1museum.model.TicketItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBManagerR {
	/**
	 * Used both for the file under the app's databases directory and for the asset under database/
	 * that seeds it.
	 */
	private static final String DB_NAME = "Art1 Museum.sqlite";
	/**
	 * Passed to the helper, but onCreate and onUpgrade are empty, so the schema comes only from
	 * the copied asset.
	 */
	public static final int dbVersion = 1;

	private Context context;
	private Toast alramToast;

	/**
	 * Assigned only by OpenHelper.openDatabase(); all queries and the insert, delete and update
	 * methods read it.
	 */
	private SQLiteDatabase db;
	private OpenHelper opener;

	/**
	 * When true, createDataBase deletes the existing database file first so that the asset copy
	 * replaces it.
	 */
	boolean isChangeArchitecture = false;

	public DBManagerR(Context ctx) {
		this.context = ctx;
		// Creating the helper opens nothing; the file is touched only when createDataBase or
		// openDatabase runs.
		opener = new OpenHelper(context, DB_NAME, null, dbVersion);
		// One toast is reused for every status message; its text changes before each show.
		alramToast = Toast.makeText(context, "alram", Toast.LENGTH_SHORT);
	}

    /**
     * Maps every TICKET_INFO row by position: 0 _id, 1 name, 2 date, 3 hours, 4 quantity, 5 and 6
     * ticket type 1 and type 2, 7 ticket_cnt, 8 used. An empty table gives an empty list, because
     * isAfterLast is true at once on a cursor with no rows.
     */
    public List<TicketItem> selectAllMyTicket(){
        List<TicketItem> returnList = new ArrayList<TicketItem>();
		String sql = "select * from TICKET_INFO ";
		Cursor results = db.rawQuery(sql, null);

		//커서는 사용후 닫아 주어야 함 아니면 커넉션이 잡호있음
		results.moveToFirst();
		while(!results.isAfterLast()) {
			TicketItem ticketItem = new TicketItem();
			ticketItem.set_id(results.getInt(0));
			ticketItem.set_ticket_name(results.getString(1));
            ticketItem.set_date(results.getString(2));
            ticketItem.setHours(results.getString(3));
			ticketItem.setticketQuantity(results.getInt(4));
            Log.i("CursorData", results.getInt(5)+"");
            Log.i("CursorData", results.getInt(6)+"");
			ticketItem.setTicket_type1(results.getInt(5));
			ticketItem.setTicket_type2(results.getInt(6));
            ticketItem.setTicket_cnt(results.getInt(7));
            ticketItem.setUsed(results.getInt(8));

            returnList.add(ticketItem);
			results.moveToNext();
		}

		results.close();
		return returnList;
    }
    /**
     * Uses the same column mapping as selectAllMyTicket, filtered on _id; the list is empty when
     * no row matches.
     */
    public List<TicketItem> selectMyTicket(int _id){
        List<TicketItem> returnList = new ArrayList<TicketItem>();
		String sql = "select * from TICKET_INFO where _id="+_id;
		Cursor results = db.rawQuery(sql, null);

		//커서는 사용후 닫아 주어야 함 아니면 커넉션이 잡호있음
		results.moveToFirst();
		while(!results.isAfterLast()) {
			TicketItem ticketItem = new TicketItem();
            ticketItem.set_id(results.getInt(0));
            ticketItem.set_ticket_name(results.getString(1));
            ticketItem.set_date(results.getString(2));
            ticketItem.setHours(results.getString(3));
            ticketItem.setticketQuantity(results.getInt(4));
            ticketItem.setTicket_type1(results.getInt(5));
            ticketItem.setTicket_type2(results.getInt(6));
            ticketItem.setTicket_cnt(results.getInt(7));
            ticketItem.setUsed(results.getInt(8));

            returnList.add(ticketItem);
			results.moveToNext();
		}

		results.close();
		return returnList;
    }



    public List<Program> selectAllProgram(int category){
		List<Program> returnList = new ArrayList<Program>();

		String sql="";
		// Category 0 means no filter; any other value keeps only that category, e.g. 2 builds
		// "select * from PROGRAM where category=2".
		if(category == 0)
			sql = "select * from PROGRAM ";
		else
			sql = "select * from PROGRAM where category=" + category;
		Cursor results = db.rawQuery(sql, null);

		//커서를 먼저 이동시켜야함
		results.moveToFirst();
		while(!results.isAfterLast()) {
			Program p = new Program();
			p.setId(results.getInt(0));
			p.setTitle(results.getString(1));
			p.setDescription(results.getString(2));
			// Dates are stored as epoch milliseconds in integer columns and wrapped directly in
			// Date.
			p.setStartDate(new Date(results.getLong(3)));
			p.setEndDate(new Date(results.getLong(4)));
            Log.i("CursorData", results.getInt(5)+"");
            Log.i("CursorData", results.getInt(6)+"");
			p.setImageUrl(results.getString(5));
			p.setIsMemberOnly(results.getInt(6));
			p.setPrice(results.getInt(7));
			p.setLike(results.getInt(8));
			p.setLocation(results.getString(9));
			p.setCategory(results.getInt(10));

			returnList.add(p);
			results.moveToNext();
		}

		results.close();
		return returnList;
	}

	/**
	 * The id must match a PROGRAM row, since the fields are read from the first row straight after
	 * moveToFirst; the column mapping is the same as in selectAllProgram.
	 */
	public Program selectProgram(int id) {

		String sql = "select * from PROGRAM where id=" + id;
		Cursor results = db.rawQuery(sql, null);

		//커서를 먼저 이동시켜야함
		results.moveToFirst();
		Program p = new Program();
		p.setId(results.getInt(0));
		p.setTitle(results.getString(1));
		p.setDescription(results.getString(2));
		p.setStartDate(new Date(results.getLong(3)));
		p.setEndDate(new Date(results.getLong(4)));
        Log.i("CursorData", results.getInt(5)+"");
        Log.i("CursorData", results.getInt(6)+"");
		p.setImageUrl(results.getString(5));
		p.setIsMemberOnly(results.getInt(6));
		p.setPrice(results.getInt(7));
		p.setLike(results.getInt(8));
		p.setLocation(results.getString(9));
		p.setCategory(results.getInt(10));

		results.close();
		return p;
	}

    /**
     * EXHIBITION columns by position: 0 id, 1 title, 2 location, 3 image URL, 4 and 5 start and
     * end in epoch milliseconds, 6 likes, 7 description, 8 participating artists as one string.
     * The current, upcoming and past variants below reuse this mapping.
     */
    public List<Exhibition> selectAllExhibition(){
		List<Exhibition> returnList = new ArrayList<Exhibition>();
		String sql = "select * from EXHIBITION ";
		Cursor results = db.rawQuery(sql, null);

		//커서를 먼저 이동시켜야함
		results.moveToFirst();
		while(!results.isAfterLast()) {
			Exhibition e = new Exhibition();
			e.setId(results.getInt(0));
			e.setTitle(results.getString(1));
			e.setLocation(results.getString(2));
			e.setImageUrl(results.getString(3));
			e.setStart(new Date(results.getLong(4)));
			e.setEnd(new Date(results.getLong(5)));
			e.setLikes(results.getInt(6));
			e.setDescription(results.getString(7));
			e.setParticipatingArtists(results.getString(8));

			returnList.add(e);
			results.moveToNext();
		}

		results.close();
		return returnList;
	}

	/**
	 * The id must match an EXHIBITION row, since the fields are read from the first row straight
	 * after moveToFirst.
	 */
	public Exhibition selectExhibition(int id) {

		String sql = "select * from EXHIBITION where id=" + id;
		Cursor results = db.rawQuery(sql, null);

		//커서를 먼저 이동시켜야함
		results.moveToFirst();
		Exhibition e = new Exhibition();
		e.setId(results.getInt(0));
		e.setTitle(results.getString(1));
		e.setLocation(results.getString(2));
		e.setImageUrl(results.getString(3));
		e.setStart(new Date(results.getLong(4)));
		e.setEnd(new Date(results.getLong(5)));
		e.setLikes(results.getInt(6));
		e.setDescription(results.getString(7));
		e.setParticipatingArtists(results.getString(8));

		results.close();
		return e;
	}

	public List<Exhibition> selectAllCurrentExhibition(){
		List<Exhibition> returnList = new ArrayList<Exhibition>();

		// Current time in epoch milliseconds, the same unit as start_date and end_date, so SQL
		// compares the numbers directly.
		long time = System.currentTimeMillis();
		// Both bounds are strict. With now at 3000, a row spanning 1000 to 5000 is current, while
		// a row starting at exactly 3000 is in neither this list nor the upcoming one.
		String sql = "select * from EXHIBITION where start_date < " + time + " AND end_date > "+time;
		Cursor results = db.rawQuery(sql, null);

		//커서를 먼저 이동시켜야함
		results.moveToFirst();
		while(!results.isAfterLast()) {
			Exhibition e = new Exhibition();
			e.setId(results.getInt(0));
			e.setTitle(results.getString(1));
			e.setLocation(results.getString(2));
			e.setImageUrl(results.getString(3));
			e.setStart(new Date(results.getLong(4)));
			e.setEnd(new Date(results.getLong(5)));
			e.setLikes(results.getInt(6));
			e.setDescription(results.getString(7));
			e.setParticipatingArtists(results.getString(8));

			returnList.add(e);
			results.moveToNext();
		}

		results.close();
		return returnList;
	}

	public List<Exhibition> selectAllUpcomingExhibition(){
		List<Exhibition> returnList = new ArrayList<Exhibition>();

		long time = System.currentTimeMillis();
		// Upcoming means start_date strictly after now, so an exhibition that has already started
		// is left out even if it has not ended.
		String sql = "select * from EXHIBITION where start_date > "+time;
		Cursor results = db.rawQuery(sql, null);

		//커서를 먼저 이동시켜야함
		results.moveToFirst();
		while(!results.isAfterLast()) {
			Exhibition e = new Exhibition();
			e.setId(results.getInt(0));
			e.setTitle(results.getString(1));
			e.setLocation(results.getString(2));
			e.setImageUrl(results.getString(3));
			e.setStart(new Date(results.getLong(4)));
			e.setEnd(new Date(results.getLong(5)));
			e.setLikes(results.getInt(6));
			e.setDescription(results.getString(7));
			e.setParticipatingArtists(results.getString(8));

			returnList.add(e);
			results.moveToNext();
		}

		results.close();
		return returnList;
	}

	public List<Exhibition> selectAllPastExhibition(){
		List<Exhibition> returnList = new ArrayList<Exhibition>();

		long time = System.currentTimeMillis();
		// Past means end_date strictly before now. With now at 6000, a row ending at 5000 is
		// listed and a row ending at 6000 is not.
		String sql = "select * from EXHIBITION where end_date < "+time;
		Cursor results = db.rawQuery(sql, null);

		//커서를 먼저 이동시켜야함
		results.moveToFirst();
		while(!results.isAfterLast()) {
			Exhibition e = new Exhibition();
			e.setId(results.getInt(0));
			e.setTitle(results.getString(1));
			e.setLocation(results.getString(2));
			e.setImageUrl(results.getString(3));
			e.setStart(new Date(results.getLong(4)));
			e.setEnd(new Date(results.getLong(5)));
			e.setLikes(results.getInt(6));
			e.setDescription(results.getString(7));
			e.setParticipatingArtists(results.getString(8));

			returnList.add(e);
			results.moveToNext();
		}

		results.close();
		return returnList;
	}

	/**
	 * Only ARTWORK columns 0 (id) and 1 (image URL) are mapped; no other Artwork fields are set
	 * here.
	 */
	public List<Artwork> selectAllExhibitionArtwork(int exhibitionId){
		List<Artwork> returnList = new ArrayList<Artwork>();
		String sql = "select * from ARTWORK where exhibition_id=" + exhibitionId;
		Cursor results = db.rawQuery(sql, null);

		//커서를 먼저 이동시켜야함
		results.moveToFirst();
		while(!results.isAfterLast()) {
			Artwork aw = new Artwork();
			aw.setId(results.getInt(0));
			aw.setImageUrl(results.getString(1));

			returnList.add(aw);
			results.moveToNext();
		}

		results.close();
		return returnList;
	}

	/**
	 * Both the exhibition id and the artwork id must match a row, since the first row is read
	 * straight after moveToFirst.
	 */
	public Artwork selectExhibitionArtwork(int exhibitionId, int artworkId){
		String sql = "select * from ARTWORK where exhibition_id=" + exhibitionId + " and id=" + artworkId;
		Cursor results = db.rawQuery(sql, null);

		//커서를 먼저 이동시켜야함
		results.moveToFirst();
		Artwork aw = new Artwork();
		aw.setId(results.getInt(0));
		aw.setImageUrl(results.getString(1));

		results.close();
		return aw;
	}

	/**
	 * Both the artist id and the artwork id must match a row, since the first row is read straight
	 * after moveToFirst.
	 */
	public Artwork selectArtistArtwork(int artistId, int artworkId){
		String sql = "select * from ARTWORK where artist_id=" + artistId + " and id=" + artworkId;
		Cursor results = db.rawQuery(sql, null);

		//커서를 먼저 이동시켜야함
		results.moveToFirst();
		Artwork aw = new Artwork();
		aw.setId(results.getInt(0));
		aw.setImageUrl(results.getString(1));

		results.close();
		return aw;
	}

	/**
	 * Uses the same two-column mapping as selectAllExhibitionArtwork, filtered on artist_id
	 * instead.
	 */
	public List<Artwork> selectAllArtistArtwork(int artistId){
		List<Artwork> returnList = new ArrayList<Artwork>();

		String sql = "select * from ARTWORK where artist_id="+artistId;
		Cursor results = db.rawQuery(sql, null);

		//커서를 먼저 이동시켜야함
		results.moveToFirst();
		while(!results.isAfterLast()) {
			Artwork aw = new Artwork();
			aw.setId(results.getInt(0));
			aw.setImageUrl(results.getString(1));

			returnList.add(aw);
			results.moveToNext();
		}

		results.close();
		return returnList;
	}

	/**
	 * ARTIST columns by position: 0 id, 1 name, 2 media, 3 birth-death text, 4 biography, 5 image
	 * URL.
	 */
	public List<Artist> selectAllArtists(){
		List<Artist> returnList = new ArrayList<Artist>();

		String sql = "select * from ARTIST ";
		Cursor results = db.rawQuery(sql, null);

		//커서를 먼저 이동시켜야함
		results.moveToFirst();
		while(!results.isAfterLast()) {
			Artist a = new Artist();
			a.setId(results.getInt(0));
			a.setName(results.getString(1));
			a.setMedia(results.getString(2));
			a.setBirthDeath(results.getString(3));
			a.setBiography(results.getString(4));
			// An empty image column is replaced by the name img_artist_profil_none, so callers get
			// that name instead of an empty string.
			if(results.getString(5).equals(""))
				a.setImageUrl("img_artist_profil_none");
			else
				a.setImageUrl(results.getString(5));

			returnList.add(a);
			results.moveToNext();
		}

		results.close();
		return returnList;
	}


	/**
	 * Uses the same mapping and image fallback as selectAllArtists; the id must match an ARTIST
	 * row, since its fields are read straight after moveToFirst.
	 */
	public Artist selectArtist(int id) {

		String sql = "select * from ARTIST where id=" + id;
		Cursor results = db.rawQuery(sql, null);

		//커서를 먼저 이동시켜야함
		results.moveToFirst();
		Artist a = new Artist();
		a.setId(results.getInt(0));
		a.setName(results.getString(1));
		a.setMedia(results.getString(2));
		a.setBirthDeath(results.getString(3));
		a.setBiography(results.getString(4));
		if(results.getString(5).equals(""))
			a.setImageUrl("img_artist_profil_none");
		else
			a.setImageUrl(results.getString(5));

		results.close();
		return a;
	}


	/**
	 * Callers use this to run createDataBase and then openDatabase before any query.
	 */
	public OpenHelper getOpener() {
		return opener;
	}
	/**
	 * Null until openDatabase has run.
	 */
	public SQLiteDatabase getDb() {
		return db;
	}
	/**
	 * 티켓 데이터 삽입. ticket_cnt 와 used 는 0 으로 저장한다.
	 */
	 public void inserData(String ticket_name, String date, String hours, Integer quantity, Integer type1, Integer type2, Integer used){
		 // The null in the first column leaves _id to the table. The six placeholders bind in
		 // order to name, date, hours, quantity, type1 and type2.
		 if(db.isOpen()) {
			 //query 문
			 String sql = "insert into TICKET_INFO values(" +
					 "null, ?, ?, ?, ?, ?, ?, '0', '0');";
			 //sql 문장을 실행
			 db.execSQL(sql, new Object[]{ticket_name, date, hours, quantity, type1, type2});
		 } else {
			 alramToast.setText("INSERT ERROR");
			 alramToast.show();
		 }
	}
	/**
	 * 데이터 제거
	 * @param _id
	 */
	public void delData(Integer _id) {
		// Removes the row whose _id matches; an id with no row deletes nothing and still shows the
		// success text.
		if(db.isOpen()) {
			String sql = "delete from TICKET_INFO where _id="+_id+";";
			db.execSQL(sql);
			alramToast.setText("DELETE SUCCESS");
			alramToast.show();
		} else {
			alramToast.setText("DELETE FAILED");
			alramToast.show();
		}
	}
	/**
	 * used data 변경.
	 * @param _id
	 * @param used
	 */
	public void updateUsedData(Integer _id, Integer used) {
		if(db.isOpen()) {
			// Example: _id 4 and used 1 run "update TICKET_INFO set used=1 where _id=4;".
			String sql = "update TICKET_INFO set used="+used+" where _id="+_id+";";
			db.execSQL(sql);
			alramToast.setText("DELETE SUCCESS");
			alramToast.show();
		} else {
			alramToast.setText("DELETE FAILED");
			alramToast.show();
		}
	}

	/**
	 * SQLiteOpenHelper 클래스 상속 받아서 생성.
	 */
	public class OpenHelper extends SQLiteOpenHelper {
		/**
		 * Used for the asset stream and for database path lookups in createDataBase and
		 * openDatabase.
		 */
		Context context;
		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			// The factory argument is ignored, and null goes to the superclass.
			super(context, name, null, version);
			this.context = context;
		}
		/**
		 * db 파일이 없으면 assets 의 기본 db를 복사한다.
		 */
		public void createDataBase(){
			// 안드로이드 에서는 보통 /data/data/com.객체.app패키지명/databases 경로에 디비가 저장되어 진다.

			boolean checkDB = false;

			//앱 처음 실행시 디비가 있는지 확인하기 위해 db파일을 찾고 없을 경우에만 복사하기 위해 assets 폴더안에 기본 db를 두어서 복사하기 위함.
			if (isChangeArchitecture) {
				// Removes the stored file, so the probe below fails and the asset is copied again.
				File dbFile = new File(context.getDatabasePath(DB_NAME).getPath());
				dbFile.delete();
			}

			SQLiteDatabase checkDB_1 = null;
			String myPath = context.getDatabasePath(DB_NAME).getPath();
			//db열기를 시도한다.
			try{
				// Probe open: if no usable file is at the path it throws SQLiteException, leaving
				// checkDB_1 null, which triggers the copy.
				checkDB_1 = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				Log.d("ticketbuystep", "checkDB_path = "+myPath);
			}catch(SQLiteException e){
				e.printStackTrace();
			}
			Log.d("ticketbuystep", "checkDB_path2 = "+myPath);
			//db에 접속 성공하면 checkDB 객체값이 있게되므로 비교를 통해 db가 없다는것을 한번 더 확인해본다.
			if(checkDB_1 != null){
				// The probe connection only tests whether the file exists, so it is closed at
				// once.
				checkDB_1.close();
			}
			checkDB = checkDB_1 != null ? true : false;

			//참 거짓 판단후 거짓일경우에만 복사한다.
			if(!checkDB){
				// Creates the databases folder and a file through the helper, so the
				// FileOutputStream below can open the path. The helper's connection is closed
				// before the asset copy overwrites that file.
				getReadableDatabase();
				close();

				//데이터 베이스 자체를 assets 스트림으로 가져와서 안드로이드 프로젝트 data/data/database 위치에 바이트 단위로 복사하는 로직이 필요로 한다.
				try{
					//stream
					InputStream is = context.getResources().getAssets().open("database/"+DB_NAME);
					//복사 위치
					String outFileName = context.getDatabasePath(DB_NAME).getPath();

					// Overwrites the file that getReadableDatabase just created with the asset
					// bytes.
					OutputStream os = new FileOutputStream(outFileName);

					byte[] buffer = new byte[1024];

					int length;
					// Copies in 1024-byte chunks until read returns -1 at end of stream; a
					// 3000-byte asset takes writes of 1024, 1024 and 952 bytes.
					while((length = is.read(buffer))>0){
						os.write(buffer, 0, length);
					}

					os.flush();
					os.close();
					is.close();
				}catch(IOException ex){
					ex.printStackTrace();
				}
			}
		}
		/**
		 * databases 경로의 db를 열어 연결시키도록 할때 쓴다.
		 */
		public void openDatabase(){
			String myPath = context.getDatabasePath(DB_NAME).getPath();

			// Sets the shared db field to a read-write connection on the copied file;
			// NO_LOCALIZED_COLLATORS opens it without setting up locale collators.
			db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		}
		/**
		 * Left empty, because the schema and data come from the asset that createDataBase copies.
		 */
		@Override
		public void onCreate(SQLiteDatabase arg0) {

		}

		/**
		 * Empty, so raising dbVersion by itself changes nothing in the stored tables.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

		}
	}
}
