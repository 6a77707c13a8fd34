/**
 * Declares the library module, which needs TestNG, Gson and the java.sql module, and exports its
 * packages so other modules can use the scenario interfaces, cache, command-line parser and
 * remaining utilities.
 */
module lanvarex.rafc {
	requires org.testng;
	requires gson;
	requires java.sql;
	exports lanvarex.exif.gson;
	exports lanvarex.exif.misc;
	exports lanvarex.exif.scenario;
	exports lanvarex.exif.utils;
	exports lanvarex.lib.cache;
	exports lanvarex.lib.cli;
	exports lanvarex.lib.csv;
	exports lanvarex.lib.fileutils;
	exports lanvarex.lib.i18n;
	exports lanvarex.lib.ip;
	exports lanvarex.lib.log;
	exports lanvarex.lib.macro;
	exports lanvarex.lib.misc;
	exports lanvarex.lib.misc.deser;
	exports lanvarex.lib.scenario;
	exports lanvarex.lib.scheduler;
	exports lanvarex.lib.sort;
	exports lanvarex.lib.task;
	exports lanvarex.lib.test;
	exports lanvarex.lib.webutils;
}
