package br.com.valridex.azcomanda.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import br.com.valridex.azcomanda.AppTeste;
import br.com.valridex.azlib.activities.AppAZLib;
import br.com.valridex.azlib.pojo.Casa;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * As configurações do servidor, abertas pelo menu de opções da tela inicial, contra o servidor AZ
 * substituto: a casa só é gravada depois que o servidor respondeu <Ok> ao TestaConexao.
 */
public class ConfiguracoesEditarTest extends AppTeste {

    private ConfiguracoesEditarActivity abreConfiguracoes() throws Exception {
        AZComandaActivity menu = abre(AZComandaActivity.class);
        shadowOf(menu).clickMenuItem(R.id.menuconfig);
        return proxima(menu);
    }

    private static void preenche(ConfiguracoesEditarActivity tela, String login, String senha, String ip, String porta) {
        ((EditText) tela.findViewById(R.id.edt_Login)).setText(login);
        ((EditText) tela.findViewById(R.id.edt_Senha)).setText(senha);
        ((EditText) tela.findViewById(R.id.edt_Ip)).setText(ip);
        ((EditText) tela.findViewById(R.id.edt_Porta)).setText(porta);
    }

    private static List<Casa> casas() {
        return ((AppAZLib) RuntimeEnvironment.getApplication()).getDatabaseHelper().listarTodasCasas();
    }

    @Test
    public void salvaACasaDepoisDoTesteERecusaASenhaErrada() throws Exception {
        ActivityController<AZComandaActivity> menu = Robolectric.buildActivity(AZComandaActivity.class).setup();
        espera();
        shadowOf(menu.get()).clickMenuItem(R.id.menuconfig);
        ConfiguracoesEditarActivity tela = proxima(menu.get());

        preenche(tela, "caixa", "errada", "127.0.0.1", "" + porta);
        tecla(tela, R.id.botaoSalvar);
        assertEquals("O usuário e/ou senha são inválidos.", mensagemDoDialogo());
        assertTrue(casas().isEmpty());
        assertFalse(tela.isFinishing());

        preenche(tela, "caixa", "4321", "127.0.0.1", "" + porta);
        tecla(tela, R.id.botaoSalvar);
        List<Casa> casas = casas();
        assertEquals(1, casas.size());
        assertEquals("caixa", casas.get(0).getLogin());
        assertEquals("4321", casas.get(0).getSenha());
        assertEquals("127.0.0.1", casas.get(0).getIp());
        assertEquals(porta, casas.get(0).getPorta());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cadastro inserido com sucesso."));
        assertTrue(tela.isFinishing());

        // de volta ao menu, a casa gravada é a usada
        menu.pause().stop().restart().resume();
        espera();
        assertEquals("caixa", ((Button) menu.get().findViewById(R.id.bt_bottom1)).getText().toString());
        assertEquals(List.of("TestaConexao", "TestaConexao", "PemissaoAZComanda"), servidor.pedidos);
    }

    /** Testar, alterar e excluir uma casa já gravada. */
    @Test
    public void testaAlteraEExcluiACasaGravada() throws Exception {
        cadastraCasa("caixa", "4321");
        ConfiguracoesEditarActivity tela = abreConfiguracoes();
        assertEquals("caixa", ((EditText) tela.findViewById(R.id.edt_Login)).getText().toString());
        assertEquals("" + porta, ((EditText) tela.findViewById(R.id.edt_Porta)).getText().toString());

        tecla(tela, R.id.botaoTestar);
        assertEquals("Conexão estabelecida com sucesso.", mensagemDoDialogo());
        preenche(tela, "caixa", "1234", "127.0.0.1", "" + porta);
        tecla(tela, R.id.botaoTestar);
        assertEquals("O usuário e/ou senha são inválidos.", mensagemDoDialogo());

        long id = casas().get(0).getId();
        preenche(tela, "azcomanda", "1234", "127.0.0.1", "" + porta);
        tecla(tela, R.id.botaoSalvar);
        assertEquals(1, casas().size());
        assertEquals(id, casas().get(0).getId());
        assertEquals("azcomanda", casas().get(0).getLogin());
        assertEquals("Cadastro alterado com sucesso.", ShadowToast.getTextOfLatestToast());
        assertTrue(tela.isFinishing());

        tela = abreConfiguracoes();
        tecla(tela, R.id.botaoExcluir);
        assertEquals("Deseja realmente excluir?", mensagemDoDialogo());
        respondeDialogo(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, casas().size());
        tecla(tela, R.id.botaoExcluir);
        respondeDialogo(DialogInterface.BUTTON_POSITIVE);
        assertTrue(casas().isEmpty());
        assertTrue(tela.isFinishing());
    }

    /** Um campo vazio ou uma porta fora de 1..65535 tem seu alerta e nada vai ao servidor. */
    @Test
    public void campoVazioOuPortaInvalidaNaoEnviaNada() throws Exception {
        ConfiguracoesEditarActivity tela = abreConfiguracoes();
        EditText campoPorta = (EditText) tela.findViewById(R.id.edt_Porta);
        String[][] casos = {
                {"", "4321", "127.0.0.1", "" + porta, "Preencha o campo login"},
                {"caixa", " ", "127.0.0.1", "" + porta, "Preencha o campo senha"},
                {"caixa", "4321", "", "" + porta, "Preencha o campo ip"},
                {"caixa", "4321", "127.0.0.1", "", "Preencha o campo porta"},
                {"caixa", "4321", "127.0.0.1", "0", "Informe uma porta válida no campo porta."},
                {"caixa", "4321", "127.0.0.1", "65536", "Informe uma porta válida no campo porta."},
        };
        for (String[] caso : casos) {
            preenche(tela, caso[0], caso[1], caso[2], caso[3]);
            tecla(tela, R.id.botaoSalvar);
            assertEquals(caso[4], mensagemDoDialogo());
            respondeDialogo(DialogInterface.BUTTON_POSITIVE);
        }
        // o alerta da porta inválida leva de volta ao campo porta, limpo
        assertTrue(campoPorta.hasFocus());
        assertEquals("", campoPorta.getText().toString());
        assertTrue(servidor.pedidos.isEmpty());
        assertTrue(casas().isEmpty());
    }
}
