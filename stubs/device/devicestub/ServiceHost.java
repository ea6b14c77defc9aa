package devicestub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the system's side of binding to the app's own services (Robolectric alone hands a
 * bound client a null binder): each service the manifest declares is created (onCreate, then
 * onBind), as the system does for the app's first bind, and a client that binds it by its class
 * name gets that service's own binder, and unbinding doesn't report the service as lost.
 * deliverStarted() hands the intents the app started them with to their onStartCommand, as the
 * system does (Robolectric only records them). Called by the start (AppStart) and by tests that
 * start the app's screens.
 */
public final class ServiceHost
{
	private static final Map<ComponentName, Service> services = new HashMap<>();
	private static int startId;

	private ServiceHost()
	{
	}

	public static void install() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		services.clear();
		// A phone tells a connection of a lost service only when the service's process dies, never on unbind.
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
		if (info.services == null)
		{
			return;
		}
		for (ServiceInfo service : info.services)
		{
			ComponentName name = new ComponentName(app.getPackageName(), service.name);
			Intent intent = new Intent().setComponent(name);
			Class<? extends Service> type = Class.forName(service.name).asSubclass(Service.class);
			Service created = Robolectric.buildService(type, intent).create().get();
			services.put(name, created);
			IBinder binder = created.onBind(intent);
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, binder);
		}
	}

	/** Hands each intent that a created service was started with since the last call to its onStartCommand. */
	public static void deliverStarted()
	{
		Application app = RuntimeEnvironment.getApplication();
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;)
		{
			Service service = services.get(intent.getComponent());
			if (service != null)
			{
				service.onStartCommand(intent, 0, ++startId);
			}
		}
	}
}
