/*
 * Holds one fixed list of term strings per language in public static fields, and exposes them as a
 * map keyed by upper-case English language names. The lists are built once when the class loads
 * and are shared by every instance. getLanguageReservedNameMap fills the instance's own map with
 * references to those static lists and returns it, so the map is empty until that method has been
 * called at least once. Changes made through the returned map or its lists reach the static fields
 * and every other instance that has called the method.
 */
package com.ralnoro.ta.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * No constructor or other setup is needed: the static lists exist as soon as the class loads, and
 * each new instance starts with an empty map.
 */
public class ConceptReservedTerms {
	/**
	 * Public and empty until getLanguageReservedNameMap runs, so code that reads this field
	 * directly before that call finds no languages. Each instance has its own map, but the values
	 * it gets point at the same static lists.
	 */
	public Map<String, List<String>> languageReservedNameMap = new HashMap<String, List<String>>();
	/**
	 * Each list wraps Arrays.asList in a new ArrayList, which copies the elements into a growable
	 * list, so add and remove work on it, unlike the fixed-size Arrays.asList view. Entries are
	 * compared with String.equals, so case matters: this list holds "FirstName" and "FIRST", so
	 * contains("FIRSTNAME") returns false here.
	 */
	public static List<String> englishReservedNames = new ArrayList<String>(Arrays.asList("ACQUIREBYVARS",
			"ACQUIREVARS", "ADJMODC", "ADJMODV", "ADVEXCL", "ARTPOS", "BASEBALLTEAM", "BASKETBALLTEAM","BodyPart", "C123NOBREAK",
			"CAPLET", "CHFULLNAME", "CITY", "CLCURRENCY", "CLNOUNPHRASE", "COLOR", "COMPASSP", "COMPBASE",
			"COMPCMPND", "COMPERIOD", "COMPKEY", "COMPSUFF", "COMPUTERTECHPOS", "COUNTRY", "CURRENCYSYM",
			"CURRENCYUNIT", "DAYPART", "DIGIT", "DOCTOR", "DT", "DateDuration", "EMAIL", "EMONOM",
			"ENTERTAINMENTPOS", "FIRST", "FOOTBALLTEAM", "FORMATS", "FULLNAME","FamilyMember", "FirstName", "FirstNameAmbig",  "FullNameAmbig",
			"GROUPSPORT", "GroupN", "HOCKEYTEAM","HolidayList", "INITCAP", "INITDOUBLE", "INITIAL", "LAST", "LOC", "LOCCMPND", "LOCPRF",
			"LOCSUFF", "LOGGENKEY", "LastName", "LastNameAmbig", "MACKEYWORDS", "MEDICALPOS", "MERGERVARS", "MISCEALLANEOUS", "MONTH" ,"MonthAmbig",
			"NATIONMOD", "NEWNG", "NEWNGMOD", "NEWNGNOM", "NEWNGOTHER", "NOBREAKWRDS", "NOUNHDEXCL", "NOUNHEAD",
			"NOUNMOD", "NOUNMODEXCL", "NOUNPHRASE", "NUMAREA", "NUMCAPACITY", "NUMDATE", "NUMELECTRIC", "NUMFREQ",
			"NUMLENGTH", "NUMLIGHT", "NUMMEASURE", "NUMPRESSURE", "NUMTEMP", "NUMTIME", "NUMVELOCITY", "NUMVOLUME",
			"NUMWEIGHT", "NUMYEAR" , "NameCharacter", "NameNicknamesFamous", "NameReligious",  "ORDCOMBONUM", "ORDINALNUM", "ORDINAL_NUM",
			"ORGACRONYM", "ORGBASE", "ORGBEGINKWD", "ORGCMPND", "ORGKEY", "ORGPERIOD", "ORGPRF", "ORGSUFF",
			"OTHERPOS", "PEMAIL", "PERADJ", "PERAMBIG", "PERSUFFIX", "POSITION", "PPHONE", "PREP", "PRETITLE",
			"PRICENUM", "PRICEPATT", "PSSN", "PURCHASEBYVARS", "PURCHASEVARS" , "PartN", "PercentMod", "PercentMulti", "PercentSingle", "PercentValue", "PercentWord",
			"PersonContext", "PersonExcl", "PersonList", "PersonName", "PersonSuffEdu", "PersonSuffOther", "PersonSuffPro", 
			"QUANTIFIER", "QUANTITY" , "RomanNumRegex","SOCCERTEAM", "SPORTSPOS", "STATECODE",
			"STOPWRDS", "STRONGCOMPSUFF", "STUDENTPOS", "SUPERMACKW", "TDATE", "TIMEOFDAY", "TIMEZONE", "TITLEFEMALE",
			"TRUEADJ", "TRUEADV", "TTIME", "TTIME_PERIOD", "TURL", "TimeDuration", "TitleBusiness", "TitleLawEnf", "TitlePersonal", "TitlePolitical",
			"TitlePrefix", "TitleReligious", "TitleRoyal", "UNIT", "UNITAREA", "UNITCALENDAR", "UNITCAPACITY",
			"UNITELECTRIC", "UNITFREQ", "UNITLENGTH", "UNITLIGHT", "UNITMISC", "UNITPRESSURE", "UNITTEMP", "UNITTIME",
			"UNITVELOCITY", "UNITVOLUME", "UNITWEIGHT", "URBANROUTE", "VEHICLEMAKE", "VEHICLEMODEL", "VPPEXCL",
			"WEAKCOMPBASE", "WEAKCOMPSUFF", "WEAKORGBASE", "WEAKORGSUFF", "WEEKABBR", "WEEKDAY", "WORDNUM",
			"WRONGORGS"));
	/**
	 * Mapped under "CHINESE". Some strings, such as "UNIT" and "CURRENCYUNIT", also appear in
	 * other languages' lists, but each list is a separate ArrayList, so removing an entry here
	 * leaves the English list unchanged.
	 */
	public static List<String> chineseReservedNames = new ArrayList<String>(Arrays.asList("ADDRESSUNIT", "ADV",
			"COMBNAME", "COMBNAMEL", "COMBNAMES", "COMPANY", "CONJ", "CURRENCYUNIT", "DFIRST", "FAKENAME", "FIRST",
			"FORWARD", "FWVERB", "LAST", "LOCPREP", "LOCPVERB", "LOCROOT", "LOCVERB", "MIDDLE", "NONAME", "NUM",
			"PEMAIL", "POSSIBLENAME", "PREFIX", "PREP", "PROPMISCBOOKSTV", "PROPMISCRAW", "PTITLE", "PUNCT",
			"PURL", "RDATE", "REALLOC", "REALNAME", "REALORG", "RNUM", "RPHONE", "RTIME", "RTIME_PERIOD",
			"SHORTLOC", "SUFFIX", "TAGWORDS", "TRADE", "UNIT", "UNITAREA", "UNITCAPACITY", "UNITELECTRIC",
			"UNITFREQ", "UNITLENGTH", "UNITPRESSURE", "UNITTEMP", "UNITTIME", "UNITVELOCITY", "UNITVOLUME",
			"UNITWEIGHT", "VERB"));
	/**
	 * Mapped under "FINNISH". Several entries use underscores, such as "CURRENCY_UNIT", where the
	 * English list has "CURRENCYUNIT". A lookup must use the exact spelling of the list it checks.
	 */
	public static List<String> finnishReservedNames = new ArrayList<String>(Arrays.asList("ADJECTIVE", "COMPCMPND",
			 "COUNTRY", "CURRENCY_SYMBOL", "CURRENCY_UNIT", "DIGIT", "FINNISH_CITY",
			"FINNISH_FIRSTNAME", "FINNISH_FULLNAMES", "FINNISH_ISLAND", "FINNISH_LAKES", "FINNISH_LASTNAME",
			"FINNISH_RIVER", "MONTH", "NOUN", "NPN", "ORGCMPND", "ORGSUFF", "PNOUN",
			"TDATE",  "TITLE", "TURL", "WEEKDAY"));
	/**
	 * Mapped under "TURKISH". The list includes both "FIRSTNAME" and "FIRSTNAMEONLY" as separate
	 * strings. A match needs full equality, so neither one matches the other.
	 */
	public static List<String> turkishReservedNames = new ArrayList<String>(Arrays.asList("ADJECTIVE", "CAPWITHSUFF", "DATENUM", "DATESUFF", "DAY", "DENOMINATION",
			"DENOMSHORT", "DENOMSYMBOL", "ERA", "FIRSTNAME", "FIRSTNAMEONLY", "FULLNAME", "INITCAP", "LASTNAME",
			"LASTNAMEONLY", "LOCSUFF", "MONTH", "NAME",
			"NOUN", "NPN",  "NUMWITHSFX", "NUMWORD", "ORGSUFF", "PNOUN",  "TDATE", "TIMENUM", "TIMESUFF", "TITLE", "TTIME", "WEEKDAY",
			"YEAR", "YEARNUM", "YEARWORD"));
	/**
	 * Mapped under "DUTCH". It holds "WORD_NUM" with an underscore, while the English list holds
	 * "WORDNUM", so the same check can give different answers per language.
	 */
	public static List<String> dutchReservedNames = new ArrayList<String>(Arrays.asList("ADJECTIVE", "ANIMAL", "CITY", "CITY_INFO",
			"COMPCMPND", "COMPSUFF", "COUNTRY", "CURRENCY_SYMBOL", "CURRENCY_UNIT", "DIGIT", "DUTCH_UNIT",
			"EMAIL", "FIRST", "FULLNAME", "LAST", "LOC", "LOCSUFF", "MONTH", "NOUN", "NUMBER", "ORGCMPND", "ORGPRF",
			"PEMAIL", "PRETITLE", "STREETNAME_REGEX", "STREET_ADDRESS",
			"TCURRENCY", "TDATE", "TIME_WORDS", "TNUMBER", "TPHONE", "TTIME", "TTIME_PERIOD", "UNIT", "UNITAREA",
			"UNITCAPACITY", "UNITELECTRIC", "UNITFREQ", "UNITLENGTH", "UNITMISC", "UNITPRESSURE", "UNITTEMP",
			"UNITTIME", "UNITVELOCITY", "UNITVOLUME", "UNITWEIGHT", "URL", "WEEKDAY", "WORD_NUM", "WORD_NUMCL",
			"ZIP_REGEX"));
	/**
	 * Mapped under "FRENCH". Like every list here it is a public static mutable field, so any
	 * caller can reassign or edit it, and the map returned afterwards reflects that.
	 */
	public static List<String> frenchReservedNames = new ArrayList<String>(Arrays.asList("ARTPOS", "CAPLET",
			"CLCURRENCY", "COMPCMPND", "COMPSUFF", "COMPUTERTECHPOS", "COUNTRY", "CURRENCY_SYMBOL", "CURRENCY_UNIT",
			"DIGIT", "EMAIL", "ENTERTAINMENTPOS", "FIRST", "FRCLCOMPKWD",
			"FRCLCOMPNAME", "FRCLORGKWD", "FRCLORGNAME", "FRENCHUNIT", "FULLNAME",
			"LAST", "LCW",  "LOC", "MEDICALPOS", "MIDDLEINITIAL",
			"MISCEALLANEOUS", "MONTH", "NUMYEAR",
			"ORGCMPND", "ORGNAME", "ORGPRF", "ORGSUFF", "OTHERPOS", "PEMAIL", "PERSONN", "POSITION", "PPHONE",
			"PRETITLE", "PSSN", "QUANTITY", "TDATE", "TTIME", "TURL", "UNIT", "UNITAREA",
			"UNITELECTRIC", "UNITFREQ", "UNITLENGTH", "UNITPRESSURE", "UNITTEMP",
			"UNITTIME", "UNITVELOCITY", "UNITVOLUME", "UNITWEIGHT", "URL", "VEHICLE",
			"WEAKFIRST","WEEKDAY", "WORD_NUM", "WORD_NUMCOMB", "ZIPCODE"));
	/**
	 * Mapped under "GERMAN". This list holds "WEEK_DAY" but not "WEEKDAY", so contains("WEEKDAY")
	 * is false here even though most other languages' lists contain it.
	 */
	public static List<String> germanReservedNames = new ArrayList<String>(Arrays.asList("ADVERB", "ALPHA_REGEX", "CAPLET",
			"CITY", "CLCURRENCY", "COMPADV", "COMPASSP", "COMPCMPND", "COMPNAME", "COMPPRF", "COMPREGEX",
			"COMPSUFF", "COUNTRY", "CURRENCY_SYMBOL", "CURRENCY_UNIT", "DATE_WORD", "DIGIT", "DT","EMAIL",
			"EN_ADDRESS", "FIRST", "FULLNAME", "HYP_N","LAST",
			"LOC",  "LOCMARKER", "LOCPRF", "LOCREGEX", "LOCSUFF", "MIDDLEINITIAL", "MISC", "MISCEALLANEOUS","MONTH",
			"MYORG", "MYORGLIST",  "NATIONMOD", "ORDINAL_NUM", "ORGCMPND",
			"ORGMARKER", "ORGNAME", "ORGPRF", "ORGREGEX", "ORGSUFF", "PEMAIL", "PERCENT_WORD", "PHONE_WORD", "PLOCATION", "POSTTITLE", "PPHONE", "PRICENUM",
			"PROFESSION", "PSSN", "PTITLE", "QUANTITY", "SSN","STATE_CODE", "STOPWRD",
			 "TDATE", "TITLE", "TTIME", "TURL", "UND_NG", "UNIT", "UNITAREA", "UNITCAPACITY",
			"UNITELECTRIC", "UNITFREQ", "UNITLENGTH", "UNITMISC", "UNITPRESSURE", "UNITTEMP", "UNITTIME",
			"UNITVELOCITY", "UNITVOLUME", "UNITWEIGHT", "URBAN_ENROUTE", "URBAN_ROUTE", "URL", "WEEK_DAY",
			"WORD_DAY", "WORD_NUM",  "WRONG_COMPANY", "WRONG_LOCATION", "WRONG_PERSON", "YEAR","ZIPCODE"));
	/**
	 * Mapped under "ITALIAN". Mixed-case entries such as "StreetName" and "AddressSecondLine" sit
	 * beside all-caps ones, and only the exact case matches.
	 */
	public static List<String> italianReservedNames = new ArrayList<String>(Arrays.asList("ADJAESUFF", "ADJASUFF",
			"ADJESUFF", "ADJISUFF", "ADJOESUFF", "ADJOSUFF", "AddressSecondLine", "AddressThirdLine", "CAPLET", "CITY", "CLCURRENCY",
			"COMPCMPND", "COUNTRY", "CURRENCY_SYMBOL", "CURRENCY_UNIT", "DIGIT", "EMAIL",
			"FIRST", "FULLNAME", "LAST",
			"LCL_NOUN_GROUP", "LCL_REG_NOUN_GROUP", "LETTER", "LOC", "LOWERLET",
			"MIDDLEINITIAL", "MISCEALLANEOUS", "MONTH","NOUNAESUFF", "NOUNCONSSUFF", "NOUNOESUFF",
			"NUMMONEY", "NUMMONTH", "NUMWORDMONTH", "NUMYEAR", "ORGCMPND", "ORGNAME", "ORGSUFF", "PEMAIL",
			"PERSONN", "PPHONE", "PSSN", "PTITLE",
			"QUANTITY", "STATE_CODE", "StreetName", "StreetWords", "TDATE", "TTIME", "TURL", "UNIT", "UNITAREA", "UNITELECTRIC",
			"UNITFREQ", "UNITLENGTH", "UNITPRESSURE", "UNITTEMP", "UNITTIME",
			"UNITVELOCITY", "UNITVOLUME", "UNITWEIGHT", "URL", "WEEKDAY", "WORD_NUM", "ZIPCODE"));
	/**
	 * Mapped under "JAPANESE". The entries are kept exactly as written. Because the list is
	 * static, edits made through one instance's map affect every later lookup.
	 */
	public static List<String> japaneseReservedNames = new ArrayList<String>(Arrays.asList("ADDRSUFFIX", "ADJ", "AIRPORT",
			"AIRPORTSUF", "ANNO", "CADDRHEAD", "CADDRSTREET", "CDATE", "CDAY", "CDINGMU", "CFAN", "CHAO", "CHINESELOC", "CHOUR",
			"CLOCATION", "CMINUTE", "CMONTH", "CONTINENT", "CORGANIZATION", "COUNTRY", "CSECOND", "CTIME", "CTIMEPOINT",
			"CURRENCYSYMBOL", "CURRENCYUNIT", "CYEAR","DIR","ERA", "FAMILYNAME", "FESTIVAL",
			"GIVENNAME", "JCITY", "JDISTRICT", "JERA", "JTOWN", "LOANNAME", "MEASUREUNIT", "NOTLOC", "NOUN", "NUMBER",
			"ORGPREFIX", "ORGSUFFIX", "PARK", "PARKSUF", "PNOUN", "PSUFFIX", "PTITLE", "RANGEMARK", "RCELLPHONE", "RDATE", "RDAY", "REALAIRPORT",
			"REALLOC", "REALNAME", "REALORG", "REALPARK", "REIGNTITLE", "RENGWORD", "RHOUR", "RKANA", "RLANDLINE", "RMINUTE",
			"RMONTH", "RNUMBER", "RSECOND", "RSPECIALCALL","RTIME", "RTIMEPERIOD","RYEAR", "SEASON", "SHORTCOUNTRY", "SHORTFAMILYNAME",
			"SHORTGIVENNAME", "TIMEAFFIX", "UNITAREA", "UNITCAPACITY", "UNITELECTRIC",
			"UNITFREQ", "UNITLENGTH", "UNITMISC", "UNITPRESSURE", "UNITTEMP", "UNITTIME", "UNITVELOCITY", "UNITVOLUME",
			"UNITWEIGHT", "WDAY", "WEEKDAY", "WHOUR", "WMINUTE","WMONTH","WNUMBER", "WSECOND","WTIME", "WYEAR", "ZHITING"));
	/**
	 * Mapped under "KOREAN". The list holds both "RPHONE" and "RPHONENUMBER". An exact-equality
	 * check on "RPHONE" matches only the first, not the longer one.
	 */
	public static List<String> koreanReservedNames = new ArrayList<String>(Arrays.asList("ANNODOMMI", "APPROXDAY",
			"APPROXTIME", "BANK", "BINUMBER", "BINUMBERO", "CADDRESS", "CITY", "COMFLAG", "CONSULATE", "COUNTRY",
			"CPOSSIBLEPER", "CTIMEPOINT", "CURRENCYSYMBOL", "CURRENCYUNIT", "CYEAR", "FIRSTNAME", "INSTITUTION",
			"KRDAY", "KRMONTH", "KRTIME", "LASTNAME", "LOCPP", "MEASUREPREFIX", "MEASURESUFFIX", "MEASUREUNIT",
			"MONTH", "NOUN_GROUP", "NPP", "PERCENTWRD", "PERPP", "PHONEPREKWD",
			"PLOC", "POSPP", "POSSIBLECOM", "POSSIBLELOC", "POSSIBLEORG", "POSSIBLEPER", "PROP_MISC", "PTITLE", 
			"RCENTRURY", "RCURRENCY", "RDATE", "RDAY", "REALCOM", "REALORG", "REALORGO", "REALPER",
			"REALPERO", "RHOUR", "RMEASURE", "RMINUTE", "RMONTH", "RNUMBER",
			"RORDNUMBER", "RPHONE",
			"RPHONENUMBER", "RPOSSIBLEDATE", "RSECOND", "RTIME", "RYEAR", "RYEARAGE", "SCHOOL",
			"SPECIALCALL", "SSN", "TDATE", "TELPREFIX", "TNUMBER", "TPHONE", "TTIME", "TTIMEPERIOD", "TURLEMAIL",
			"VEHICLE", "WEEKDAY", "YEAR"));
	/**
	 * Mapped under "PORTUGUESE". It has "WORD_NUM" and also "WORD_NUMC" as a distinct string.
	 */
	public static List<String> portugueseReservedNames = new ArrayList<String>(Arrays.asList("CAPLET",
			"CLCURRENCY", "COMPCMPND", "COUNTRY", "CURRENCY_SYMBOL", "CURRENCY_UNIT", "DIGIT", "EMAIL", "FIRST",
			"LOC", "MIDDLEINITIAL", "MISCEALLANEOUS",
			"MONTH", "ORGCMPND", "ORGKEY", "ORGSUFF", "PEMAIL", "PERSONN", "PPHONE",
			"PSSN", "PTITLE", "QUANTITY", "TDATE", "TTIME", "TURL", "UNIT", "UNITAREA",
			"UNITELECTRIC", "UNITFREQ", "UNITLENGTH", "UNITPRESSURE",
			"UNITTEMP", "UNITTIME", "UNITVELOCITY", "UNITVOLUME",
			"UNITWEIGHT", "URL", "WEEKDAY", "WORD_NUM", "WORD_NUMC", "ZIPCODE"));
	/**
	 * Mapped under "RUSSIAN". The line break and spacing inside the initializer have no effect on
	 * the list contents.
	 */
	public static List<String> russianReservedNames = new ArrayList<String>(Arrays.asList("ADJECTIVE", "CURRENCYNAME",
			"DAYRANGE", "DIGIT", "FIRSTNAME", "INITIAL", "LASTNAME", "LOCATIONNAME", "LOCTYPEFIRST", "LOCTYPELAST",
			"MONTHNAMES", "MONTHSGEN", "NOMINAL", "NOUN", "NPN", "NUMYEAR", "ORGCUE", "ORGNAME", "ORGPREFIX",
			"PATRONYMIC", "PERCENTRANGE", "PERSONTITLE", "PNOUN", "ROMANNUM", "TDATE", "TIMEWORDS", "TTIME" ,"URL", "WEEKDAY"));
	/**
	 * Mapped under "SPANISH". Entries with the same meaning elsewhere may be spelled differently,
	 * for example "WRONGPERSON" here against "WRONG_PERSON" in the German list.
	 */
	public static List<String> spanishReservedNames = new ArrayList<String>(Arrays.asList("ADJALESUFF", "ADJESSUFF", "ADJORESUFF",
			"CAPLET", "CITY", "CLCURRENCY", "COMPCMPND",  "COUNTRY", "CURRENCY_SYMBOL", "CURRENCY_UNIT",
			"DIGIT", "EMAIL", "FAMILYREL", "FIRST", "FULLNAME", "LAST", "LCL_NOUN_GROUP", "LETTER",
			"LOC", "LOWERLET", "MIDDLEINITIAL", "MISCEALLANEOUS", "MONTH", 
			"NOUNALESUFF", "NOUNASSUFF", "NOUNOELRSUFF", "NOUNOSESSUFF",
			"NOUN_GROUPCLASSIFIER",  "ORGCMPND", "ORGKEY", "ORGNAME", "ORGSUFF", "PEMAIL", "PERSONN", 
			"PPHONE","PRICENUM", "PSSN",  "PTITLE", "QUANTITY",
			"STATE", "TDATE", "TTIME", "TURL", "UNIT", "UNITAREA",
			"UNITELECTRIC", "UNITFREQ", "UNITLENGTH", "UNITPRESSURE", "UNITTEMP",
			"UNITTIME", "UNITVELOCITY", "UNITVOLUME",  "UNITWEIGHT",
			"URL", "WEEKDAY", "WORD_NUM", "WRONGPERSON", "ZIPCODE"));
	/**
	 * Mapped under "SWEDISH". The space in "List< String>" is only formatting; the type is the
	 * same List<String> as the other fields.
	 */
	public static List< String> swedishReservedNames = new ArrayList<String>(Arrays.asList("ADJECTIVE", "CITY", "CITY_INFO", "CLCURRENCY",
			"CLSEASON", "CLTIME_PERIOD", "COMPCMPND", "COMPSUFF", "COUNTRY", "CURRENCY_SYMBOL", "CURRENCY_UNIT",
			"DATE", "DET","FIRST", "FIRSTNAME", "FULLNAME", "LAST", "LASTNAME", "LOC", "MONTH",
			"NOUN", "NUMBER", "ORGCMPND",  "ORGREGEX", "ORGSUFF", "PRETITLE", "PROPER_NOUN", 
			"STREET_ADDRESS", "STREET_NAME", "TDATE",  "TEMAIL", "TITLE", "TPHONE", "TTIME",
			"TTIME_PERIOD", "TURL", "UNITMEASURE", "WEEKDAY", "WORDNUM"));
	/**
	 * Mapped under "ARABIC". The list holds both "ORDNUM" and "ORDNUMBER", and each matches only
	 * itself.
	 */
	public static List<String> arabicReservedNames = new ArrayList<String>(Arrays.asList("AIRPORT", "ANNODOMMI",
			"APPROXNUM", "APPROXTIME", "ARABICCITY", "CAPITALCITY", "CDAY", "CENTURY", "CITY", "CMONTH","COMFLAG",
			"COMPANY", "COUNTRY", "CTIME", "CTIMEPOINT", "CURRENCYUNIT", "CWORDNUMBER", "CYEAR", 
			"DATEPREP", "DATESUFF", "DAY", "DAYPREF", "DNUMBER", "FAMOUSPOLE", "GEOREGION", "GODNAME", 
			"HOUR", "LOCFLAG", "LOCPREP", "MEASUREUNIT", "MINUTE", "MONTH", 
			"NATIONALITY", "NOTNOUN", "NOUN", "NSUFFFEM_PERSON", "ORDMONTH", "ORDNUM", "ORDNUMBER", 
			 "ORGARMY", "ORGFLAG", "PERSONNAME", "PREGODNAME", "PTITLE",  "RDATE", "RDNUMBER", "REALCOMPANY", 
			"REALORG", "REALWORD", "RNUMBER", "RORDNUMBER", "RPERCENT", "RPHONE", "RPHONENUM", 
			"RTIMEPOINT", "RYEAR", "RYNUMBER", "SCHOOL", "SECOND", "STIME", "TELPREFIX", "TIMEPREFIX", 
			"TNUMBER", "TREATY", "TREATYFLAG", "WEEK", "WEEKDAY", "WORDNUM", 
			"YEAR", "YEARSAGE", "YNUMBER"));
	/**
	 * Mapped under "CROATIAN". It is a short list of eleven entries, and any term not listed gives
	 * false on contains.
	 */
	public static List<String> croatianReservedNames = new ArrayList<String>(Arrays.asList("CITY", "CONTINENT", "COUNTRY",
			"CURRENCYUNIT", "DIGIT", "FIRSTNAME", "LASTNAME", "MONTHGEN", "NUMYEAR", "TDATE", "TTIME" ));
	/**
	 * Mapped under "CZECH". It holds both "MONTHGEN" and "MONTHNAMES". Only the exact string is
	 * found.
	 */
	public static List<String> czechReservedNames = new ArrayList<String>(Arrays.asList("ADJECTIVE", "COMPCMPND",
			"CURRENCYNAME", "DAYRANGE", "FIRSTNAME", "LASTNAME", "MONTHGEN", "MONTHNAMES", "NPN", "NPNGEN", "NUMDAYMONTH",
			"NUMMONTH", "NUMYEAR", "ORGCMPND", "PERCENTRANGE", "SEASONS", "TDATE", "TIMEPREP", "TTIME", "WEEKDAY"));
	/**
	 * Mapped under "DANISH". The list has five entries, all of which also appear in the Romanian
	 * list as separate objects.
	 */
	public static List<String> danishReservedNames =  new ArrayList<String>(Arrays.asList("ADJECTIVE", "COMPCMPND", "NOUN",
			"ORGCMPND", "PROPER_NOUN"));
	/**
	 * Mapped under "FARSI". Entries such as "MONTHAMB" and "SEASONAMB" stand beside "MONTH" and
	 * "SEASON" as distinct strings.
	 */
	public static List<String> farsiReservedNames = new ArrayList<String>(Arrays.asList("AIRPORT", "CALENDARTYPE", "CENTURY",
			"CHURCH", "CITY", "CLOCK", "COMPANY", "CONTINENT", "COUNTRY", "CTIME","CURRENCYUNIT", "DATEPFX", "DATESFX","DATEUNIT", 
			"DAY","DAYNUM","DECADE", "DYNASTY","EDUCATIONAL", "FACILITIES", "FAMILYNAME", "GIVENNAME", "GOVERNMENTAL", 
			"HOLIDAY", "HOSMIDDLE", "HOSPITAL", "HOSPREFIX", "HOSSUFFIX", "HOTEL", "INTERNET", "LANDMARK", "MEASURE",
			"MONTH", "MONTHAMB", "MOUNTAIN", "MUSEUM", "NUMBER", "NUMBERORD", "NUMNEG","ORGMIDDLE", "ORGPREFIX", 
			"ORGSUFFIX", "PERSONNAME", "PERSONPFX", "PROVINCE", "QUANTIFIER", "RNUM", "RYEAR","SEASON", "SEASONAMB", 
			"SEMESTER", "TIMEOFDAY","TIMESFX", 
			"TIMEUNIT", "TIMEZONE", "TITLE","TITLECOMMON","TITLEFAMILIAL", "TITLEMILITARY", "TITLEPROFESSIONAL",
			"TITLERELIGIOUS", "TITLERESPECT","TITLEROYALTY", "UNIT", "UNITAREA", "UNITCAPACITY", "UNITELECTRIC", "UNITFREQ",
			"UNITLENGTH", "UNITPRESSURE","UNITTEMP", "UNITVELOCITY", "UNITVOLUME", "UNITWEIGHT", "WATERS",
			"WEEKDAY", "WORDNUM","WORDNUMS", "YEAR"));
	/**
	 * Mapped under "GREEK". It holds both "EMAIL" and "PEMAIL", which are separate entries.
	 */
	public static List<String> greekReservedNames = new ArrayList<String>(Arrays.asList("ADJECTIVE", "CAPLET", "CITY",
			"COMPCMPND", "COMPSUFF","COUNTRY", "CURRENCY_SYMBOL", "CURRENCY_UNIT", "DIGIT", "EMAIL", "FIRST",
			"LAST", "LOC", "MIDDLEINITIAL","NOUN", "NPN", "ORGCMPND", "ORGSUFF", "PEMAIL", "PNOUN", "PPHONE",
			"QUANTITY", "STOPWRDS", "TDATE", "TITLE", "TTIME","TURL", "UNIT", "UNITAREA", "UNITCAPACITY", "UNITELECTRIC",
			"UNITFREQ", "UNITLENGTH","UNITPRESSURE","UNITTEMP", "UNITVELOCITY", "UNITVOLUME", "URL", "WEEKDAY",
			"WORD_NUM"));
	/**
	 * Empty list, not null. A lookup of "HEBREW" in the returned map yields a list where contains
	 * is always false, while a language missing from the map yields null from get.
	 */
	public static List<String> hebrewReservedNames = new ArrayList<String>(Arrays.asList( ));
	/**
	 * Mapped under "HINDI". Its "ORGSUFFIX" differs from the "ORGSUFF" used in several other
	 * lists, so the two never match each other.
	 */
	public static List<String> hindiReservedNames = new ArrayList<String>(Arrays.asList("ACRONYMORG", "BRANDNAME", "CAPITAL",
			"CITY", "CLCURRENCY", "COMPCMPND", "COUNTRY", "CURRENCYSYM", "CURRENCYUNIT", "DIGIT",
			"FAMOUSPEOPLE", "FINANTIALINSTITUTION", "FIRST", "FOREIGNFAMILYNAME", "FULLNAME", "INSTITUTION",
			"LARGENUMBER", "LAST", "LOC", "MONTH", "NUMTIME", "NUMYEAR",
			"ORDINALNUM",  "ORG", "ORGCMPND", "ORGSUFFIX", "POLITICALPARTY", "PRETITLE",
			"PRICENUM", "PRICEPATT", "RIVER", "STATE", "STOCKEXCHANGE", "TIMEREGEX",  "TIMEZONE","TITLE",
			"UNITTIME", "UNIVERSITY", "USCOMPANY", "WEEKDAY" , "WORDNUM"));
	/**
	 * Mapped under "INDONESIAN", with four entries.
	 */
	public static List<String> indonesianReservedNames = new ArrayList<String>(Arrays.asList("ADJECTIVE", "COMPCMPND", "NOUN","ORGCMPND"));
	/**
	 * Mapped under "HUNGARIAN". It has "LOC_MARKER" and "LOC_SUFFIX" with underscores, unlike
	 * "LOCSUFF" in other lists.
	 */
	public static List<String> hungarianReservedNames = new ArrayList<String>(Arrays.asList("ALPHA_REGEX", "APT", "CAPITAL", "CITY", "COUNTRY",
			"CURRENCY_SYMBOL", "CURRENCY_UNIT","DATENUM", "DATEWORD","DAY", "DIGIT", "FIRSTNAMES", "HUNCITY","JARAS",
			"LOC", "LOC_MARKER", "LOC_SUFFIX", "MARRIEDNAME", "MEGYE", "MONTH", "NUMBER", "ORGMARKER", "SZAZALEK", "TNUMBER",
			"TTIME", "UNITTIME" , "ZIPCODE"));
	/**
	 * Mapped under "NORWEGIAN", with four entries.
	 */
	public static List<String> norwegianReservedNames =  new ArrayList<String>(Arrays.asList("ADJECTIVE", "NOUN", "NPN", "PNOUN"));
	/**
	 * Mapped under "POLISH". It holds both "FIRST" and the two-part "DOUBLELAST" and "SINGLELAST".
	 * A check for "LAST" finds none of them, since matching is by full equality.
	 */
	public static List<String> polishReservedNames = new ArrayList<String>(Arrays.asList("ADJECTIVE", "ADMINREGION", "CITY_INFO", "CLAKE",
			"CLAST","COUNTRY", "CRIVER", "CTIMEPOINT","CURRENCYSYMBOL", "CURRENCYUNIT", "DISTRICT", "DOMESTICCITY", "DOMESTICORG", "DOUBLELAST",
			"FAMOUSPOLE", "FIRST", "GEOREGION", "LAKE", "MEASUREUNIT",
			"MONTH", "MOUNTAIN", "MOUNTAINAREA", "NOUN", "NUMBER", "NUMQ", "ORDINUM", "ORGPRF","ORGSUFFIX", 
			"POLSKIEFIRMY", "PTITLE", "RDATE",
			"RIVER", "RNUMBER", "RPHONENUMBER", "RTIME", "RTIMEPERIOD", "SCHOOL",
			"SINGLELAST", "SPORTSORG", "SSN","STREET_ADDRESS", "STREET_PREF", "TDATE",  "TELPREFIX", "TPHONE",
			"TURLEMAIL", "VEHICLE", "WEEKDAY", "WORDNUM", "WORLDCITY", "WORLDGEO", "WORLDORG"));
	/**
	 * Mapped under "SLOVAK", with ten entries. The leading comma on the continuation line is only
	 * formatting.
	 */
	public static List<String> slovakReservedNames = new ArrayList<String>(Arrays.asList("CITY", "COUNTRY", "DIGIT", "FIRST", "LAST"
			, "MONTHGEN", "STREETNAME", "STREETPFX", "TITLEFIRST", "TITLELAST"));
	/**
	 * Mapped under "SLOVENE", with three entries.
	 */
	public static List<String> sloveneReservedNames = new ArrayList<String>(Arrays.asList("DIGIT", "FIRSTNAME", "LASTNAME"));
	/**
	 * Built with new ArrayList directly, giving the same empty, growable result as the Hebrew
	 * list. The "THAI" entry is therefore present but empty.
	 */
	public static List<String> thaiReservedNames =  new ArrayList<String>();
	/**
	 * Mapped under "VIETNAMESE". It holds "WORDNUM" and also "WORDNUMBER" as separate strings.
	 */
	public static List<String> vietnameseReservedNames = new ArrayList<String>(Arrays.asList("APPROXTIME", "CDAY", "CMONTH", "CTIME", 
			"CTIMEPOINT", "CYEAR", "DAY", "DNUMBER", "EMAIL", "HOUR", "MINUTE", "MNUMBER", "MONTH", "MONTHPREF", "ORDMONTH",
			"RYNUMBER", "STIME", "TIMEPREFIX", "URL", "WEEKDAY", "WORDNUM", "WORDNUMBER", "YEAR", "YNUMBER"));
	/**
	 * Mapped under "ROMANIAN", with six entries.
	 */
	public static List<String> romanianReservedNames = new ArrayList<String>(Arrays.asList("ADJECTIVE", "COMPCMPND", "NOUN", "NPN", "ORGCMPND", "PNOUN"));

	/**
	 * Re-puts all thirty-one language keys on every call and returns the instance's own map, not a
	 * copy. Repeated calls replace each value with the same static list, so the result does not
	 * change. A call also puts back any key a caller removed or pointed at another list. Keys are
	 * upper-case, and HashMap lookups are case-sensitive, so get("English") returns null while
	 * get("ENGLISH") returns the list.
	 */
	public Map<String, List<String>> getLanguageReservedNameMap() {
		// Stores a reference to the static list, so adding a term through map.get("ENGLISH")
		// changes englishReservedNames for every instance.
		languageReservedNameMap.put("ENGLISH", englishReservedNames);
		languageReservedNameMap.put("CHINESE", chineseReservedNames);
		languageReservedNameMap.put("FINNISH", finnishReservedNames);
		languageReservedNameMap.put("TURKISH", turkishReservedNames);
		languageReservedNameMap.put("DUTCH", dutchReservedNames);
		languageReservedNameMap.put("FRENCH", frenchReservedNames);
		languageReservedNameMap.put("GERMAN", germanReservedNames);
		languageReservedNameMap.put("JAPANESE", japaneseReservedNames);
		languageReservedNameMap.put("KOREAN", koreanReservedNames);
		languageReservedNameMap.put("ITALIAN", italianReservedNames);
		languageReservedNameMap.put("PORTUGUESE", portugueseReservedNames);
		languageReservedNameMap.put("RUSSIAN", russianReservedNames);
		languageReservedNameMap.put("SPANISH", spanishReservedNames);
		languageReservedNameMap.put("SWEDISH", swedishReservedNames);
		languageReservedNameMap.put("HUNGARIAN", hungarianReservedNames);
		languageReservedNameMap.put("ARABIC", arabicReservedNames);
		languageReservedNameMap.put("SLOVENE", sloveneReservedNames);
		languageReservedNameMap.put("CROATIAN", croatianReservedNames);
		languageReservedNameMap.put("FARSI", farsiReservedNames);
		languageReservedNameMap.put("HINDI", hindiReservedNames);
		languageReservedNameMap.put("POLISH", polishReservedNames);
		languageReservedNameMap.put("CZECH", czechReservedNames);
		languageReservedNameMap.put("DANISH", danishReservedNames);
		languageReservedNameMap.put("INDONESIAN", indonesianReservedNames);
		languageReservedNameMap.put("NORWEGIAN", norwegianReservedNames);
		languageReservedNameMap.put("GREEK", greekReservedNames);
		languageReservedNameMap.put("SLOVAK", slovakReservedNames);
		languageReservedNameMap.put("HEBREW", hebrewReservedNames);
		languageReservedNameMap.put("THAI", thaiReservedNames);
		languageReservedNameMap.put("VIETNAMESE", vietnameseReservedNames);
		languageReservedNameMap.put("ROMANIAN", romanianReservedNames);
		// The returned map is the public field itself, so callers and this method share one
		// HashMap per instance.
		return languageReservedNameMap;
	}
}
