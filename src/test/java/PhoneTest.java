import org.junit.After;
import org.junit.Before;

// Test base: each test plays a freshly started game from its main menu.
public abstract class PhoneTest {
	Phone phone;
	blub game;

	@Before
	public void start() throws Exception {
		// Each test starts its own game; @After closes it even when the test fails.
		phone = new Phone();
		game = phone.game;
	}

	@After
	public void stop() throws Exception {
		phone.close();
	}
}
