package br.com.valridex.azlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * As mensagens do push: o serviço que o manifesto declara para com.google.firebase.MESSAGING_EVENT
 * recebe a RemoteMessage do substituto como o serviço de push a entregaria.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationServiceTest {
    private Application app;
    private PushNotificationService servico;

    @Before
    public void criaServico() throws Exception {
        app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> declarados = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        assertEquals(1, declarados.size());
        Class<? extends Service> classe = Class.forName(declarados.get(0).serviceInfo.name).asSubclass(Service.class);
        servico = (PushNotificationService) Robolectric.buildService(classe).create().get();
    }

    @Test
    public void mensagemPostaANotificacao() {
        servico.onMessageReceived(new RemoteMessage("123456789", "Sua comanda foi fechada.", null));

        Notification notificacao = unica();
        assertEquals(app.getString(R.string.app_name), notificacao.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Sua comanda foi fechada.", texto(notificacao));
        assertEquals(R.drawable.ic_notification, notificacao.getSmallIcon().getResId());
        Intent toque = shadowOf(notificacao.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_MAIN, toque.getAction());
        assertEquals(app.getPackageName(), toque.getPackage());
        assertTrue((toque.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /** O texto da entrada "data" é o primeiro valor do JSON, com uma chave ou mais, ou o texto todo sem JSON; cada mensagem substitui a anterior. */
    @Test
    public void textoDaEntradaData() {
        servico.onMessageReceived(mensagemData("{\"alert\":\"Promoção de hoje\"}"));
        assertEquals("Promoção de hoje", texto(unica()));

        servico.onMessageReceived(mensagemData("{\"alert\":\"Agenda cheia\",\"badge\":\"1\"}"));
        assertEquals("Agenda cheia", texto(unica()));

        servico.onMessageReceived(mensagemData("Agenda livre"));
        assertEquals("Agenda livre", texto(unica()));

        servico.onMessageReceived(new RemoteMessage("123456789", "Corpo", Collections.singletonMap("data", "{\"alert\":\"Dados\"}")));
        assertEquals("Dados", texto(unica()));

        gerenciador().cancelAll();
        servico.onMessageReceived(new RemoteMessage("123456789", null, null));
        assertEquals(0, shadowOf(gerenciador()).size());
    }

    private static RemoteMessage mensagemData(String json) {
        return new RemoteMessage("123456789", null, Collections.singletonMap("data", json));
    }

    private NotificationManager gerenciador() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification unica() {
        assertEquals(1, shadowOf(gerenciador()).size());
        return shadowOf(gerenciador()).getNotification(0);
    }

    private static String texto(Notification notificacao) {
        return notificacao.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
