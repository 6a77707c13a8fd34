package lanvarex.ptrac;

import com.google.gson.Gson;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.context.annotation.Bean;

import lanvarex.lib.misc.deser.GsonFactory;

/**
 * Starts the ptrac web service.
 */
@SpringBootApplication
@ServletComponentScan
public class PtracApplication {
	public static void main(String[] args) {
		SpringApplication.run(PtracApplication.class, args);
	}

	/** JSON through the library's Gson, with its object id, date and timestamp adapters. */
	@Bean
	public Gson gson() {
		// Exposed as a bean, so injected Gson instances use the same adapters as the library.
		return GsonFactory.getGson();
	}
}
