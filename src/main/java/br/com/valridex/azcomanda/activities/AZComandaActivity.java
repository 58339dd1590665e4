/*
 * Home screen of the app: it loads the first stored Casa into static connection fields, works out
 * which modules the user may open, and routes each menu button to its screen. onCreate sets the
 * layout before calling the parent, then labels the buttons, builds the toolbar, attaches
 * listeners, loads connection data and finally permissions. onRestart repeats the last two steps,
 * so changes stored while the user was away take effect on return. The static fields are filled
 * here and shared with other classes. Every button reads the static permissao at click time, so
 * whatever the latest permission load left there decides access.
 */
package br.com.valridex.azcomanda.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import br.com.valridex.azcomanda.carregadados.CarregaDadosPermissao;
import br.com.valridex.azcomanda.carregadados.TestarConexao;
import br.com.valridex.azcomanda.pojo.Permissao;
import br.com.valridex.azcomanda.utils.Sobre;
import br.com.valridex.azlib.activities.AppAZLib;
import br.com.valridex.azlib.pojo.Casa;
import br.com.valridex.azlib.utils.Alerta;
import br.com.valridex.azlib.utils.CasaPadrao;
import br.com.valridex.azlib.utils.DatabaseHelper;
import br.com.valridex.azlib.utils.MensagensCentralizadas;

import com.nanotasks.BackgroundWork;
import com.nanotasks.Completion;
import com.nanotasks.Tasks;

import java.util.List;

public class AZComandaActivity extends BaseActivity {

    private static final String TAG = "TAG_AZComandaActivity";
    /**
     * Static so other screens can read the connection settings without a reference to this
     * activity. conexaoDados refills ip, porta, login, senha, descricao and idCasa from the first
     * stored Casa, but leaves casa itself unassigned.
     */
    public static Casa casa;
    public static String ip;
    public static String login;
    public static String senha;
    public static String descricao;
    public static int porta;
    public static long idCasa;
    /**
     * Module flags are held as strings; a module opens only when its getter equals exactly "True",
     * so null or any other spelling denies access.
     */
    public static Permissao permissao;
    /**
     * Created lazily on the first background load and kept across activity instances because it is
     * static.
     */
    public static CarregaDadosPermissao carregaDadosPermissao;
    /**
     * Cleared at the end of the first conexaoDados call, so the welcome alert appears at most once
     * per process.
     */
    public static Boolean primeiroAcesso = true;
    private Button btNomeUsuario;
    private Button btTelaVendasclie;
    private Button btTelaVendasprof;
    private Button btTelaConsultapreco;
    private Button btTelaRegistroEntrada;
    private Button btTelaExclusaoVendas;
    private Button btTelaValorGasto;
    private Toolbar toolbar;
    private DrawerLayout drawer;
    private NavigationView navigationView;

    /**
     * Loads permissions off the main thread through nanotasks, and the worker stores its result
     * straight into the static field. Both callbacks replace a missing result with an empty
     * Permissao and warn the user, so permissao is not left null once a load finishes.
     */
    private void carregaPermissoes() {

        Tasks.executeInBackground(this, new BackgroundWork<Object>() {
            @Override
            public Object doInBackground() {
                if (carregaDadosPermissao == null) {
                    // Uses currentActivity, the screen set by the latest BaseActivity.onCreate,
                    // rather than this instance.
                    carregaDadosPermissao = new CarregaDadosPermissao(currentActivity);
                }
                permissao = carregaDadosPermissao.getPermissaoDados();
                return permissao;
            }
        }, new Completion<Object>() {
            @Override
            public void onError(Context context, Exception e) {
                e.printStackTrace();
                permissao = new Permissao();
                Alerta.mostrarAtencao(AZComandaActivity.this,
                        MensagensCentralizadas.msg_usuariosempermissao,
                        0,
                        false);
            }

            @Override
            public void onSuccess(Context context, Object result) {
                if (permissao == null) {
                    permissao = new Permissao();
                    Alerta.mostrarAtencao(AZComandaActivity.this,
                            MensagensCentralizadas.msg_usuariosempermissao,
                            0,
                            false);
                }
            }
        });
    }

    /**
     * Makes sure permissao is not null before any click. Then, only when a Casa is stored, it
     * either grants every module locally to the login "supervisor" or starts the background load
     * for any other login. With no Casa stored, verificaCasaCadastrada shows its warning and the
     * flags stay as they were.
     */
    private void initPermissoes() {

        if (permissao == null) {
            permissao = new Permissao();
        }

        if (verificaCasaCadastrada()) {

            // For login "supervisor" no permission data is fetched; each module flag is set to
            // "True" here instead.
            if (TextUtils.equals(login, "supervisor")) {
                permissao.setModuloVenda("True");
                permissao.setModuloConsultaPreco("True");
                permissao.setModuloConsultaPreco("True");
                permissao.setModuloExclusaoVendas("True");
                permissao.setModuloRegistroEntrada("True");
                permissao.setModuloValorGasto("True");
                permissao.setModuloVendaProfissional("True");
            } else {
                carregaPermissoes();
            }
        }
    }

    /**
     * Each listener checks its module flag first, then the preconditions, and only then starts the
     * screen; a denied flag shows the no-permission alert instead. Exceptions from the checks or
     * from startActivity are printed, and the click is otherwise ignored.
     */
    private void setActionListeners() {

        btTelaVendasclie.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (TextUtils.equals(permissao.getModuloVenda(), "True")) {
                    try {
                        // Customer sale needs only a stored Casa, with no connection check.
                        if (verificaCasaCadastrada()) {
                            Intent intent = new Intent(getBaseContext(), VendaClienteActivity.class);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Alerta.mostrarAtencao(AZComandaActivity.this,
                            MensagensCentralizadas.msg_usuariosempermissao,
                            0,
                            false);
                }
            }
        });

        btTelaVendasprof.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (TextUtils.equals(permissao.getModuloVendaProfissional(), "True")) {
                    try {
                        // The && short-circuits, so when verificaConexao fails, the Casa check and
                        // its warning are skipped.
                        if (verificaConexao() && verificaCasaCadastrada()) {
                            Intent intent = new Intent(getBaseContext(), VendaProfissionalActivity.class);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Alerta.mostrarAtencao(AZComandaActivity.this,
                            MensagensCentralizadas.msg_usuariosempermissao,
                            0,
                            false);
                }
            }
        });

        btTelaConsultapreco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(permissao.getModuloConsultaPreco(), "True")) {
                    try {
                        if (verificaConexao() && verificaCasaCadastrada()) {
                            Intent intent = new Intent(getBaseContext(), ConsultaPrecoActivity.class);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Alerta.mostrarAtencao(AZComandaActivity.this,
                            MensagensCentralizadas.msg_usuariosempermissao,
                            0,
                            false);
                }
            }
        });

        btTelaRegistroEntrada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(permissao.getModuloRegistroEntrada(), "True")) {
                    try {
                        if (verificaConexao() && verificaCasaCadastrada()) {
                            Intent intent = new Intent(getBaseContext(), RegistroEntradaActivity.class);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Alerta.mostrarAtencao(AZComandaActivity.this,
                            MensagensCentralizadas.msg_usuariosempermissao,
                            0,
                            false);
                }
            }
        });

        btTelaExclusaoVendas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(permissao.getModuloExclusaoVendas(), "True")) {
                    try {
                        if (verificaConexao() && verificaCasaCadastrada()) {
                            Intent intent = new Intent(getBaseContext(), ExclusaoVendasActivity.class);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Alerta.mostrarAtencao(AZComandaActivity.this,
                            MensagensCentralizadas.msg_usuariosempermissao,
                            0,
                            false);
                }
            }
        });

        btTelaValorGasto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(permissao.getModuloValorGasto(), "True")) {
                    try {
                        if (verificaConexao() && verificaCasaCadastrada()) {
                            Intent intent = new Intent(getBaseContext(), ValorGastoClienteActivity.class);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Alerta.mostrarAtencao(AZComandaActivity.this,
                            MensagensCentralizadas.msg_usuariosempermissao,
                            0,
                            false);
                }
            }
        });
    }

    /**
     * Without a root activity, the navigation view is removed from its parent, leaving only the
     * toolbar. With one, the drawer toggle is wired to the toolbar, and the root activity supplies
     * the item listener and builds the side menu.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getRootActivity() == null) {
            ((ViewGroup) navigationView.getParent()).removeView(navigationView);
        } else {
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            // syncState aligns the toggle icon with the drawer's current state, and closeDrawers
            // then starts the screen with the drawer shut.
            toggle.syncState();
            drawer.closeDrawers();

            navigationView.setNavigationItemSelectedListener(getRootActivity().navListener);
            getRootActivity().setupSideMenu(navigationView);
        }
    }

    /**
     * Opens the settings screen with extra id 0; retornoDialago calls this for alert mode 1.
     */
    private void telaLoginSenha() {
        Bundle extras = new Bundle();
        extras.putInt("id", 0);
        Intent intent = new Intent(getBaseContext(), ConfiguracoesEditarActivity.class);
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * Binds the view fields by id. setButtonLabels, setupToolbar, setActionListeners and
     * conexaoDados all dereference these fields, so they must be bound before those run.
     */
    @Override
    protected void initScreen() {
        btTelaVendasclie = (Button) findViewById(R.id.bt_start1);
        btTelaConsultapreco = (Button) findViewById(R.id.bt_start2);
        btTelaRegistroEntrada = (Button) findViewById(R.id.bt_start3);
        btTelaValorGasto = (Button) findViewById(R.id.bt_start4);
        btTelaVendasprof = (Button) findViewById(R.id.bt_start5);
        btTelaExclusaoVendas = (Button) findViewById(R.id.bt_start6);
        btNomeUsuario = (Button) findViewById(R.id.bt_bottom1);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
    }

    /**
     * Reads the stored Casa list and uses only its first entry. For example, with two Casas
     * stored, the one at index 0 supplies the connection fields, and its login is shown on the
     * bottom button.
     */
    public void conexaoDados() {

        DatabaseHelper dbHelper = ((AppAZLib) getApplicationContext()).getDatabaseHelper();

        List<Casa> spnUltimasCasas = dbHelper.listarTodasCasas();

        int tamanho = spnUltimasCasas.size();
        if (tamanho > 0) {
            // This local shadows the static casa field.
            Casa casa = spnUltimasCasas.get(0);
            idCasa = casa.getId();
            ip = casa.getIp();
            porta = casa.getPorta();
            descricao = casa.getDescricao();
            login = casa.getLogin();
            senha = casa.getSenha();
            // Tests the connection with the static values just assigned, so they must be set
            // before this call.
            new TestarConexao().testarConexaoMainActivity();
            btNomeUsuario.setText(login);
        } else if (spnUltimasCasas.size() == 0) {
            btNomeUsuario.setText("sem usuário registrado");
            // Passes 1 where the other alerts here pass 0; retornoDialago handles mode 1 by
            // opening the settings screen.
            if (primeiroAcesso) {
                Alerta.mostrarAtencao(this,
                        MensagensCentralizadas.msg_bemvindo,
                        1,
                        false);
            }
        }
        // Cleared on every call, whether or not a Casa was found.
        primeiroAcesso = false;
    }

    protected void setButtonLabels() {
        btTelaVendasclie.setText("Venda ao Cliente");
        btTelaVendasprof.setText("Venda ao Profissional");
        btTelaConsultapreco.setText("Consulta de Preço");
        btTelaRegistroEntrada.setText("Registro de Entrada");
        btTelaExclusaoVendas.setText("Exclusão de Vendas");
        btTelaValorGasto.setText("Valor Gasto");
        // The title comes from the app type, which BaseActivity sets to AZComanda.
        setTitle(azAppType().toString());
    }

    /**
     * Shows a plain dialog; the OK button has no listener and only dismisses it.
     */
    public void mensagemExibir(String titulo, String texto) {

        AlertDialog.Builder menssageDialog = new AlertDialog.Builder(this);

        menssageDialog.setTitle(titulo);
        menssageDialog.setMessage(texto);
        menssageDialog.setNeutralButton("OK", null);

        menssageDialog.show();
    }

    /**
     * The layout is set before super.onCreate because BaseActivity.onCreate looks up the keyboard
     * view by id and needs the content view in place. Permissions come last because initPermissoes
     * branches on the static login that conexaoDados fills.
     */
    @SuppressLint({"NewApi", "NewApi", "NewApi"})
    @Override
    public void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.lout_start_screen);

        super.onCreate(savedInstanceState);
        // Reported through getIsFecharErro; BaseActivity defaults it to true.
        fecharErro = false;
        setButtonLabels();
        setupToolbar();
        setActionListeners();
        conexaoDados();
        initPermissoes();
    }

    /**
     * Inflates the shared menu and hides its backup entry on this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        menu.findItem(R.id.menubackup).setVisible(false);
        return true;
    }

    /**
     * Without a root activity, the back key asks for confirmation and is consumed; the positive
     * button finishes, and the negative one only closes the dialog. With a root activity, an open
     * drawer is closed and false is returned. Otherwise restartApplication runs, and the key falls
     * through to BaseActivity.onKeyDown, which finishes this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getRootActivity() == null) {
                AlertDialog.Builder menssageDialog = new AlertDialog.Builder(this);

                menssageDialog.setTitle("Atenção!");
                menssageDialog.setMessage(R.string.msg_confirmacaosair);

                menssageDialog.setPositiveButton(R.string.sim,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int arg) {
                                finish();
                            }
                        }
                );

                menssageDialog.setNegativeButton(R.string.cancelar,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int arg) {
                            }
                        }
                );
                AlertDialog alerta = menssageDialog.create();
                alerta.show();

                return true;
            } else {
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                    return false;
                } else {
                    getRootActivity().restartApplication(this);
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Always returns true, even for a null item or an id not matched here. The exit item moves the
     * task to the background instead of finishing the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem itens) {

        if (itens != null) {
            if (itens.getItemId() == R.id.menuconfig) {
                try {
                    Intent intent = new Intent(getBaseContext(), ConfiguracoesEditarActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (itens.getItemId() == R.id.menusobre) {
                Sobre.mostrar(this);
            } else if (itens.getItemId() == R.id.menusair) {
                this.moveTaskToBack(true);
            }
        }
        return true;
    }

    /**
     * Reloads the Casa and permissions each time the user comes back to this screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        conexaoDados();
        initPermissoes();
    }

    /**
     * Mode 1 opens the settings screen with id 0, and mode 2 finishes. Any other mode, including
     * the 0 passed by the warnings here, does nothing. codigoAlerta is not read.
     */
    @Override
    public void retornoDialago(int modoAlerta, int codigoAlerta) {

        switch (modoAlerta) {
            case 1:
                telaLoginSenha();
                break;
            case 2:
                finish();
                break;
        }
    }

    /**
     * Unlike the BaseActivity version, this also makes the first stored Casa the default through
     * CasaPadrao, so each button's check refreshes the default. It returns false and warns when no
     * Casa is stored.
     */
    @Override
    public boolean verificaCasaCadastrada() {
        boolean retorno = true;

        DatabaseHelper dbHelper = ((AppAZLib) getApplicationContext()).getDatabaseHelper();

        List<Casa> spnUltimasCasas = dbHelper.listarTodasCasas();
        if (spnUltimasCasas.size() == 0) {
            Alerta.mostrarAtencao(this,
                    MensagensCentralizadas.msg_nenhumusuariocadastrardo,
                    0,
                    false);
            retorno = false;
        } else {
            CasaPadrao.setCasa(spnUltimasCasas.get(0));
        }

        return retorno;
    }

}
