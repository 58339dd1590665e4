package br.com.valridex.azcomanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import br.com.valridex.azcomanda.activities.AZComandaActivity;
import br.com.valridex.azcomanda.activities.AppAZComanda;
import br.com.valridex.azcomanda.activities.R;

import com.welvitro.testing.AgentTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * O início do programa no seu host: o Robolectric cria AppAZComanda pelo manifesto e abre
 * AZComandaActivity com o controlador do agente ligado. Sozinho é o comando de início do README:
 * mostra os textos da tela inicial e a resposta do agente ao comando de -Dcomando.
 */
public class InicioTest extends AgentTestBase {

    @Test
    public void iniciaComOsSeisModulosEOAgenteResponde() throws Exception {
        AZComandaActivity tela = Robolectric.buildActivity(AZComandaActivity.class).setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppAZComanda);

        int[] modulos = {R.id.bt_start1, R.id.bt_start2, R.id.bt_start3, R.id.bt_start4, R.id.bt_start5, R.id.bt_start6};
        for (int id : modulos) {
            assertTrue(((TextView) tela.findViewById(id)).getText().length() > 0);
        }
        mostraTextos((ViewGroup) tela.getWindow().getDecorView());

        assertTrue(controller.awaitConnected(5000));
        String comando = System.getProperty("comando", "GetCurrentActivity");
        String resposta = call(command(comando));
        System.out.println("agente: " + comando + " -> " + resposta);
        if (comando.equals("GetCurrentActivity")) {
            assertEquals("<OBJ_ANSWER><0><answer><value type=\"[C\">AZComandaActivity</value></answer>", resposta);
        }
    }

    private static void mostraTextos(ViewGroup grupo) {
        for (int i = 0; i < grupo.getChildCount(); i++) {
            if (grupo.getChildAt(i) instanceof ViewGroup) {
                mostraTextos((ViewGroup) grupo.getChildAt(i));
            } else if (grupo.getChildAt(i) instanceof TextView && grupo.getChildAt(i).isShown()) {
                System.out.println("tela: " + ((TextView) grupo.getChildAt(i)).getText());
            }
        }
    }
}
