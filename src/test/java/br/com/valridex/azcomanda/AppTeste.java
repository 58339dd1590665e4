package br.com.valridex.azcomanda;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import azserver.ServidorAZ;

import br.com.valridex.azcomanda.activities.AZComandaActivity;
import br.com.valridex.azcomanda.activities.R;
import br.com.valridex.azlib.activities.AppAZLib;
import br.com.valridex.azlib.pojo.Casa;
import br.com.valridex.azlib.utils.CasaPadrao;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base dos testes que fazem os trabalhos do app: o servidor AZ substituto em 127.0.0.1, a casa
 * apontando para ele e o teclado da tela usado como um usuário o usa.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTeste {
    protected ServidorAZ servidor;
    protected int porta;

    @Before
    public void iniciaServidor() throws Exception {
        servidor = new ServidorAZ(Paths.get("stubs/azserver/dados.txt"));
        porta = servidor.iniciar(0, true);
    }

    /** Os campos estáticos do menu e a casa padrão passariam de um teste ao outro na mesma JVM. */
    @Before
    public void limpaEstadoEstatico() {
        AZComandaActivity.permissao = null;
        AZComandaActivity.carregaDadosPermissao = null;
        AZComandaActivity.primeiroAcesso = true;
        CasaPadrao.setCasa(null);
    }

    @After
    public void paraServidor() throws Exception {
        servidor.parar();
    }

    /**
     * Reinicia o servidor com uma cópia de dados.txt e as linhas dadas no fim (um "parametro" repetido
     * vale o último). Chame antes de cadastraCasa.
     */
    protected void usaDados(String... linhas) throws Exception {
        Path copia = Files.createTempFile("dados", ".txt");
        copia.toFile().deleteOnExit();
        Files.copy(Paths.get("stubs/azserver/dados.txt"), copia, StandardCopyOption.REPLACE_EXISTING);
        Files.write(copia, Arrays.asList(linhas), StandardCharsets.UTF_8, StandardOpenOption.APPEND);
        servidor.parar();
        servidor = new ServidorAZ(copia);
        porta = servidor.iniciar(0, true);
    }

    /** A casa como a tela de configurações a grava. */
    protected void cadastraCasa(String login, String senha) {
        Casa casa = new Casa();
        casa.setLogin(login);
        casa.setSenha(senha);
        casa.setIp("127.0.0.1");
        casa.setPorta(porta);
        ((AppAZLib) RuntimeEnvironment.getApplication()).getDatabaseHelper().inserirCasas(casa);
    }

    protected <T extends Activity> T abre(Class<T> tela) {
        T activity = Robolectric.buildActivity(tela).setup().get();
        espera();
        return activity;
    }

    /** Abre a tela que a tela dada iniciou por último. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T proxima(Activity tela) throws ClassNotFoundException {
        Intent intent = shadowOf(tela).getNextStartedActivity();
        Class<T> classe = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(classe, intent).setup().get();
        espera();
        return activity;
    }

    /** Digita no teclado da tela, tecla a tecla. */
    protected void digita(Activity tela, String texto) {
        for (char c : texto.toCharArray()) {
            if (Character.isDigit(c)) {
                tecla(tela, tela.getResources().getIdentifier("bt_" + c, "id", tela.getPackageName()));
            } else if (c == ' ') {
                tecla(tela, R.id.bt_espaco);
            } else {
                if (!tela.findViewById(R.id.teclado_letras).isShown()) {
                    tecla(tela, R.id.bt_letras);
                }
                teclaComTexto((ViewGroup) tela.findViewById(R.id.telaparteteclado), String.valueOf(c));
            }
        }
    }

    private boolean teclaComTexto(ViewGroup grupo, String texto) {
        for (int i = 0; i < grupo.getChildCount(); i++) {
            View v = grupo.getChildAt(i);
            if (v instanceof ViewGroup && teclaComTexto((ViewGroup) v, texto)) {
                return true;
            }
            if (v instanceof Button && ((Button) v).getText().toString().equalsIgnoreCase(texto)) {
                v.performClick();
                espera();
                return true;
            }
        }
        return false;
    }

    protected void tecla(Activity tela, int id) {
        tela.findViewById(id).performClick();
        espera();
    }

    protected void confirma(Activity tela) {
        tecla(tela, R.id.bt_confirma);
    }

    /** O último diálogo aberto, ou null. */
    protected AlertDialog dialogo() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected String mensagemDoDialogo() {
        AlertDialog dialogo = dialogo();
        return dialogo == null ? null : ((TextView) dialogo.findViewById(android.R.id.message)).getText().toString();
    }

    /** Quantos diálogos com esta mensagem foram mostrados (o último pode ser o "Carregando..."). */
    protected int dialogosCom(String mensagem) {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView texto = d.findViewById(android.R.id.message);
            if (d instanceof AlertDialog && texto != null && mensagem.equals(texto.getText().toString())) {
                n++;
            }
        }
        return n;
    }

    protected void respondeDialogo(int botao) {
        dialogo().getButton(botao).performClick();
        espera();
    }

    /**
     * Deixa correr os pedidos em segundo plano e o looper principal até nada mais acontecer.
     */
    protected void espera() {
        int quietos = 0;
        long fim = System.currentTimeMillis() + 10000;
        while (quietos < 5 && System.currentTimeMillis() < fim) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
            quietos = shadowOf(Looper.getMainLooper()).isIdle() && !tarefaRodando() ? quietos + 1 : 0;
        }
    }

    /** Uma tarefa de com.nanotasks ainda em segundo plano (suas threads se chamam "nanotasks"). */
    private static boolean tarefaRodando() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("nanotasks")) {
                return true;
            }
        }
        return false;
    }
}
