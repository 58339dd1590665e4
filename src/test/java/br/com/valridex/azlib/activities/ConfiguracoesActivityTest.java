package br.com.valridex.azlib.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.valridex.azcomanda.AppTeste;
import br.com.valridex.azlib.R;
import br.com.valridex.azlib.pojo.Casa;
import br.com.valridex.azlib.utils.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * As telas de configuração da azlib, iniciadas com os extras azapptype e id como elas iniciam umas às
 * outras, contra o servidor AZ substituto.
 */
public class ConfiguracoesActivityTest extends AppTeste {
    private ActivityController<ConfiguracoesActivity> lista;

    /**
     * O app abre o seu banco ao iniciar, como o AZComandaActivity faz; o DatabaseHelper guarda a
     * conexão num campo estático, que as telas da azlib usam.
     */
    @Before
    public void abreLista() {
        ((AppAZLib) RuntimeEnvironment.getApplication()).getDatabaseHelper();
        lista = Robolectric.buildActivity(ConfiguracoesActivity.class, intent(ConfiguracoesActivity.class, 0)).setup();
        espera();
    }

    @Test
    public void casaAdicionadaApareceUmaVezNaLista() throws Exception {
        assertEquals(View.VISIBLE, lista.get().findViewById(R.id.textoNenhumaCasa).getVisibility());

        clica(lista.get(), R.id.botaoAdicionar);
        ConfiguracoesEditarActivity editar = proxima(lista.get());
        preenche(editar, "Salão Centro", "azcomanda", "1234", "127.0.0.1", "" + porta);
        clica(editar, R.id.botaoSalvar);
        assertTrue(editar.isFinishing());

        volta(lista);
        volta(lista);
        assertEquals(View.INVISIBLE, lista.get().findViewById(R.id.textoNenhumaCasa).getVisibility());
        ListView casas = (ListView) lista.get().findViewById(R.id.listaCasas);
        assertEquals(2, casas.getAdapter().getCount());
        assertEquals("Casas cadastradas", casas.getAdapter().getItem(0));
        assertEquals(1, linhasCom(casas, "Salão Centro"));
        assertEquals(1, linhasCom(casas, "Login: azcomanda"));
    }

    /** Uma casa: mostrada, testada, alterada só depois do TestaConexao e excluída após a confirmação; o cabeçalho não é clicável. */
    @Test
    public void casaTestadaAlteradaEExcluida() throws Exception {
        Casa casa = new Casa();
        casa.setDescricao("Salão Centro");
        casa.setLogin("azcomanda");
        casa.setSenha("1234");
        casa.setIp("127.0.0.1");
        casa.setPorta(porta);
        DatabaseHelper.getInstance(lista.get()).adicionarCasa(casa);
        volta(lista);
        ListView casas = (ListView) lista.get().findViewById(R.id.listaCasas);
        assertFalse(casas.getAdapter().isEnabled(0));
        shadowOf(casas).performItemClick(1);
        ActivityController<ConfiguracoesCasaActivity> casaControle = Robolectric.buildActivity(ConfiguracoesCasaActivity.class,
                shadowOf(lista.get()).getNextStartedActivity()).setup();
        ConfiguracoesCasaActivity tela = casaControle.get();
        espera();
        assertEquals("Casa: Salão Centro", texto(tela, R.id.textoCasa));
        assertEquals("Login: azcomanda", texto(tela, R.id.textoLogin));

        clica(tela, R.id.botaoTestar);
        assertEquals(1, dialogosCom("Conexão estabelecida com sucesso."));

        clica(tela, R.id.botaoEditar);
        ConfiguracoesEditarActivity editar = proxima(tela);
        assertEquals("" + porta, ((EditText) editar.findViewById(R.id.editPorta)).getText().toString());
        ((EditText) editar.findViewById(R.id.editDescricao)).setText("Salão Avenida");
        ((EditText) editar.findViewById(R.id.editSenha)).setText("errada");
        clica(editar, R.id.botaoSalvar);
        assertEquals(1, dialogosCom("O usuário e/ou senha são inválidos."));
        assertFalse(editar.isFinishing());
        ((EditText) editar.findViewById(R.id.editSenha)).setText("1234");
        clica(editar, R.id.botaoSalvar);
        assertTrue(editar.isFinishing());
        volta(casaControle);
        assertEquals("Casa: Salão Avenida", texto(tela, R.id.textoCasa));

        clica(tela, R.id.botaoExcluir);
        respondeDialogo(DialogInterface.BUTTON_POSITIVE);
        assertTrue(tela.isFinishing());
        volta(lista);
        assertEquals(View.VISIBLE, lista.get().findViewById(R.id.textoNenhumaCasa).getVisibility());
    }

    private static Intent intent(Class<?> tela, int id) {
        return new Intent(RuntimeEnvironment.getApplication(), tela).putExtra("azapptype", "AZComanda").putExtra("id", id);
    }

    /** A tela sai da frente e volta, como quando a tela aberta por ela fecha. */
    private void volta(ActivityController<?> tela) {
        tela.pause().stop().restart().start().resume();
        espera();
    }

    private void clica(Activity tela, int id) {
        tela.findViewById(id).performClick();
        espera();
    }

    private static void preenche(Activity tela, String descricao, String login, String senha, String ip, String porta) {
        ((EditText) tela.findViewById(R.id.editDescricao)).setText(descricao);
        ((EditText) tela.findViewById(R.id.editLogin)).setText(login);
        ((EditText) tela.findViewById(R.id.editSenha)).setText(senha);
        ((EditText) tela.findViewById(R.id.editIp)).setText(ip);
        ((EditText) tela.findViewById(R.id.editPorta)).setText(porta);
    }

    private static String texto(Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    /** Quantas linhas mostradas pela lista trazem o texto. */
    private static int linhasCom(ListView casas, String texto) {
        int n = 0;
        for (int i = 0; i < casas.getChildCount(); i++) {
            View linha = casas.getChildAt(i);
            if (linha.findViewById(R.id.list_complex_title) != null && texto(linha, R.id.list_complex_title).equals(texto)
                    || linha.findViewById(R.id.tv_complex_caption) != null && texto(linha, R.id.tv_complex_caption).equals(texto)) {
                n++;
            }
        }
        return n;
    }

    private static String texto(View linha, int id) {
        return ((TextView) linha.findViewById(id)).getText().toString();
    }
}
