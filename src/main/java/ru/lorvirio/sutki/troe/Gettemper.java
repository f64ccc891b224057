/*
 * Fetches a weather RSS feed for the station ID saved under "ID", pulls the temperature and the
 * station title out of it, and shows or reports the result. scanir or scanWeather builds the feed
 * address and starts Pogoda. Pogoda clears rssResult and rssTitler, then parses the feed on a
 * background thread through RSSHandler, which appends text to those two fields. Back on the UI
 * thread it checks the temperature and acts on the mode in tema: mode 1 fills the views, mode 2
 * only shows a toast, and mode 4 fills the views and then calls test_bazar.
 */
package ru.lorvirio.sutki.troe;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class Gettemper {

	/**
	 * Tab-separated text of every title after the first and of every summary, gathered by
	 * RSSHandler; it stays empty when nothing was parsed.
	 */
	public String rssResult;
	public String rssTitler;

	String Sait = "http://rp5.ru/rss/7694/ru"; // сomplete link

	final String Sait_I = "http://rp5.ru/rss/"; // part URL
	String Sait_II = ""; // part URL

	final String Sait_III = "/ru"; // part URL

	boolean item = false;
	boolean titl = false;

	/**
	 * Mode chosen by the caller: 1, 2 or 4 decide what onPostExecute does after a successful
	 * parse, and any other value does nothing then.
	 */
	int tema = 0;

	/**
	 * Last rounded temperature; it keeps its old value when a parse yields no degrees.
	 */
	int grad_into;

	Context ctx;
	Helpic help;

	ImageButton Dinam;
	TextView Meteost, temper_tv;

	int muzlo;

	Anymation anymation;

	

	MediaPlayer player1;

	/**
	 * Starts a scan at once with the given mode. The views and the animation stay unset here, and
	 * of the success branches only mode 2 touches none of them.
	 */
	public Gettemper(Context context, int tema) {
		ctx = context;
		this.tema = tema;
		help = new Helpic(ctx);
		scanWeather();

	}

	public Gettemper(Context context, TextView temper, ImageButton Dinamic, TextView Meteostat) {
		ctx = context;
		temper_tv = temper;
		Dinam = Dinamic;
		Meteost = Meteostat;
		help = new Helpic(ctx);
		anymation = new Anymation(context, Dinam);

	}

	public void scanir(int tema) {
		this.tema = tema;
		if (help.internetAvailable()) {
			// The stored temperature holds 999 from here until temper_is_good overwrites it after
			// the parse; when offline nothing is fetched and a stored phrase is shown instead.
			help.save_glob("Temperatura", 999);
			scanWeather();// анализ температуры
		} else {
			help.Tost_print(help.get_fraza(142));
		}
	}

	public void scanWeather() {
		Sait_II = help.read_glob("ID", "");
		// No scan runs while no ID is saved.
		if (!Sait_II.equals("")) {
			Sait = Sait_I + Sait_II + Sait_III;
			new Pogoda().execute();
		}
	}

	private boolean temper_is_good() {
		boolean temper_is_good = false;
		// из ответа метеостанции нужно выцепить темперу.
		String Gradus = help.vyborka_gradus(rssResult);
		if (Gradus.equals("")) {
			temper_is_good = false;
		} else {
			// The accepted range is strictly between -69 and 69, so 68 passes and 69 fails.
			grad_into = get_int_grad(Gradus);
			// проверим темперу.
			if (grad_into > -69 && grad_into < 69)
				temper_is_good = true;
		}

		// Both outcomes are saved. When no degrees were found, the saved temperature is whatever
		// grad_into held before.
		help.save_glob("Temperatura", grad_into);
		help.save_glob("Temper_is_Good", temper_is_good);
		return temper_is_good;
	}

	private void print_info() {
		// print_tost runs first because it appends a period to rssTitler, which getGorod then
		// strips.
		print_tost();
		temper_tv.setText(grad_into + " °C");
		Dinam.setVisibility(View.VISIBLE); // показать Дин.
		anymation.starta();
		String Gorod = getGorod(rssTitler);
		Meteost.setText(Gorod);
		help.save_glob("GOROD", Gorod);

	}

	private void print_tost() {
		if (!rssResult.equals("")) {
			rssTitler += ".";
			String Strsave = rssTitler + "\n" + rssResult;
			help.Tost_print(Strsave);
		}

	}

	private String getGorod(String titler) {
		// Needs at least three space-separated words after cleanup. Example: "Погода в Сочи, ..."
		// becomes "Метео в Сочи ..." and then " Метео в Сочи".
		String s = titler.replace("  ", " ").replace(",", "").replace(".", "").replace("Погода", "Метео");
		String s2[] = s.split(" ");
		s = " " + s2[0] + " " + s2[1] + " " + s2[2];
		return s;
	}

	public void test_bazar() {

		if (!temper_is_good()) {
			help.Tost_print("Метеостанция для данного ID не найдена");
		} else {

			anymation.stopa(); // звук не вырубаем
			new Dictor(ctx, grad_into);
		}

	}

	public int get_int_grad(String rs) {

		// Strips the unit, tabs and spaces, then parses with help.getaDouble and rounds; for
		// example " -3.6 °C" becomes "-3.6" and then -4.
		String s = rs.replace("°C", "");
		s = s.replace("\t", "");
		s = s.replace("   ", "");
		s = s.replace("  ", "");
		s = s.replace(" ", "");
		return okruglen(help.getaDouble(s));
	}

	// Округление
	public int okruglen(double value) {
		// Rounds half away from zero: 2.5 casts to 2 and its 0.5 fraction lifts it to 3, while
		// -2.5 casts to -2 and its -0.5 fraction lowers it to -3. A value of 2.4 stays 2.
		int iValue = (int) value;

		if ((value > 0) && ((value - iValue) >= 0.5))
			iValue++;
		if ((value < 0) && ((value - iValue) <= -0.5))
			iValue--;
		if (value == 0)
			iValue = 0;

		return iValue;
	}

	private class Pogoda extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			// The fields are cleared on the UI thread before the background parse starts appending
			// to them.
			rssResult = "";
			rssTitler = "";
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			SAXParserFactory saxPF = SAXParserFactory.newInstance();
			saxPF.setNamespaceAware(true); // иначе localName пустой и тэги не находятся
			SAXParser saxP = null;
			XMLReader xmlR = null;
			InputStream inputStream = null;
			try {
				URL rssUrl = new URL(Sait);
				saxP = saxPF.newSAXParser();
				xmlR = saxP.getXMLReader();
				// внешние сущности из ленты не подгружаем
				xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				// здесь необходимо создать собственный наследник класса
				DefaultHandler handler = new RSSHandler();
				xmlR.setContentHandler(handler);

				// Any IO or SAX failure is only logged. That leaves the fields as far as they were
				// parsed, and onPostExecute still runs.
				inputStream = rssUrl.openStream();
				InputSource inputSource = new InputSource(inputStream);
				xmlR.parse(inputSource);

			} catch (IOException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} finally { // the connection is closed however the parse ended
				if (inputStream != null) try { inputStream.close(); } catch (IOException e) { e.printStackTrace(); }
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			// действия дефенированы здесь, в доступном классе.
			if (!temper_is_good()) {
				help.Tost_print("Температура не получена от метеостанции");
				// Only modes 1 and 4 use the views, so only they are cleared. The station label
				// falls back to help.poisk_station for the saved ID.
				if (tema == 1 || tema == 4) {
					anymation.stopa();
					temper_tv.setText("");
					Meteost.setText(help.poisk_station(Sait_II));
				}

			} else {
				switch (tema) {
				case 1:
					print_info();
					break;
				case 2:
					print_tost();
					break;
				case 4:
					print_info();
					test_bazar();
					break;
				}
			}

		}

		private class RSSHandler extends DefaultHandler {

			int count_title = 0; // счетчик тэгов <title>

			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes)
					throws SAXException {
				// если наш парсер находит тэг, то проверяем

				if (localName.equals("title")) {// <title>. co 2ого пошел заоблачный
												// результат
					count_title++;
					// The first <title> is the feed's own title and goes to rssTitler; every later
					// <title> and each <summary> go to rssResult.
					if (count_title == 1)
						titl = true;
					else
						item = true;
				}
				if (localName.equals("summary"))// <summary>
					item = true;

			}

			@Override
			public void characters(char[] ch, int start, int length) throws SAXException {
				// The flags are reset after every chunk, so only the first characters callback
				// after a start tag is kept. Its whitespace is collapsed and a tab ends each
				// piece.
				String cdata = new String(ch, start, length);
				// если переведенная строка предстоит нужную, то к рабочей строке
				// добавляется нужный кусок текста
				// проблему с пробелами мы убрали использовав
				// trim().replaceAll("\\s+", " ");
				if (titl) rssTitler += (cdata.trim().replaceAll("\\s+", " ") + "\t");
				titl = false;
				if (item) rssResult += (cdata.trim().replaceAll("\\s+", " ") + "\t");
				item = false;
			}

		}

	} // class Pogoda
	
	

} // class Gettemper
