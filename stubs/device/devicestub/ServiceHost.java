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

/**
 * Stands in for the system's side of binding to the app's own services (Robolectric alone hands a
 * bound client a null binder): each service the manifest declares is created (onCreate, then
 * onBind), as the system does for the app's first bind, and a client that binds it by its class
 * name gets that service's own binder. Called by the start (AppStart) and by tests that start the
 * app's screens.
 */
public final class ServiceHost
{
	private ServiceHost()
	{
	}

	public static void install() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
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
			IBinder binder = Robolectric.buildService(type, intent).create().get().onBind(intent);
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, binder);
		}
	}
}
