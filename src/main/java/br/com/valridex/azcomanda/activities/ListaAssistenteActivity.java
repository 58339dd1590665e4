/*
 * Shows the assistants that match the text in the client sale screen's assistant field and lets
 * the user pick one. onCreate opens a blocking progress dialog through pesquisarAssistente. Its
 * background task queries CarregaDadosProfissionais, turns each Profissional into a name/code row
 * in dataList, and passes the outcome to finalizaDialogo. finalizaDialogo posts to the main
 * thread, where AtualizarTela binds the list or a toast is shown. A tap stores the chosen
 * Profissional in the static VendaClienteActivity.assistente and returns RESULT_OK.
 */
package br.com.valridex.azcomanda.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import br.com.valridex.azcomanda.carregadados.CarregaDadosProfissionais;
import br.com.valridex.azcomanda.pojo.Profissional;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListaAssistenteActivity extends BaseActivity {

    /**
     * Progress dialog of the running search; created in pesquisarAssistente and closed by
     * finalizaDialogo or onDestroy.
     */
    private ProgressDialog dialog;

    private ListView listItens;
    private CarregaDadosProfissionais carregaDadosAssistente;
    /**
     * Search result as the loader returned it. dataList is built from it in order, so a row
     * position in the list view is also its index here.
     */
    private List<Profissional> listaAssistentes;
    /**
     * Created with the activity on the main thread, so runnables posted to it run on the thread
     * that owns the views.
     */
    private Handler handler = new Handler();
    /**
     * One map per row, keyed "nome" and "id". The background task fills it and the adapter reads
     * it.
     */
    private List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();


    /**
     * Binds dataList to a built-in two-line row, with "nome" on the first line and "id" on the
     * second. It must run on the main thread after the background task has filled dataList.
     */
    private void AtualizarTela() {
        // Adapter para ListView
        String[] from = new String[] {"nome", "id"};
        int[] to = new int[] { android.R.id.text1, android.R.id.text2 };
        SimpleAdapter adapterListView = new SimpleAdapter(this,
                dataList,
                android.R.layout.two_line_list_item,
                from,
                to);

        // Adiciona adapter no ListView
        listItens.setAdapter(adapterListView);

    }

    /**
     * Called from the background task. The posted runnable shows msg as a toast when erro is true,
     * otherwise binds the list, and in both cases closes the progress dialog.
     */
    private void finalizaDialogo(final boolean erro, final String msg){
        // Permite que o controle Progress Dialog seja acessado dentro da thread
        handler.post(new Runnable() {
            public void run() {

                if (erro == true){
                    Toast.makeText(ListaAssistenteActivity.this, msg, Toast.LENGTH_LONG).show();
                }else{
                    AtualizarTela();
                }
                // Fecha o dialog
                dialog.dismiss();
            }
        });

    }


    private void pesquisarAssistente() {

        // setCancelable(false) below overrides the cancelable flag passed here, so the back key
        // cannot close the dialog while the search runs.
        dialog = ProgressDialog.show(ListaAssistenteActivity.this, "Aguarde...", "Pesquisando registros.", false, true);
        dialog.setIcon(R.mipmap.ic_launcher);

        dialog.setCancelable(false);

        // The loader is built once and reused by later searches.
        if (null == this.carregaDadosAssistente)
            this.carregaDadosAssistente = new CarregaDadosProfissionais(ListaAssistenteActivity.this);

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... arg0) {

                try {

                    ListaAssistenteActivity.this.dataList.clear();

                    // Clears any earlier pick, so the sale screen holds no assistant unless the
                    // user taps a row.
                    VendaClienteActivity.assistente = null;

                    String[] signo = VendaClienteActivity.edtItem.getText().toString().trim().split("-");
                    String xAssistente = VendaClienteActivity.edtAssistente.getText().toString().trim();
                    String[] xProfissional = VendaClienteActivity.edtProfissional.getText().toString().trim().split("-");

                    // Recebe lista de dados dos Assistentes
                    ListaAssistenteActivity.this.listaAssistentes = ListaAssistenteActivity.this.carregaDadosAssistente.getListaProfissionaisDados(VendaClienteActivity.edtAssistente.getText().toString(), 0, "Texto");

                    // Verifica se existe assistente na lista
                    if (null != ListaAssistenteActivity.this.listaAssistentes) {

                        if (ListaAssistenteActivity.this.listaAssistentes.size() > 0) {
                            // Redireciona recebendo os dados no HashMap e adiciona na lista.
                            for(int i = 0; i < listaAssistentes.size(); i++){

                                HashMap<String, String> hashMap = new HashMap<String, String>();
                                hashMap.put("nome", listaAssistentes.get(i).getNome().toString());
                                hashMap.put("id", String.valueOf(listaAssistentes.get(i).getCodigo()));
                                ListaAssistenteActivity.this.dataList.add(hashMap);

                            }
                        }

                        // Fecha o dialog
                        dialog.dismiss();

                        // Finaliza o dialogo em modo normal
                        finalizaDialogo(false, "");
                    } else {

                        // Fecha o dialog
                        dialog.dismiss();

                        // Finaliza o dialogo em modo erro
                        finalizaDialogo(true, "Nenhum assistente loacalizado.");

                    }
                } catch (Exception ex) {
                    // Fecha o dialog
                    dialog.dismiss();

                    // Finaliza o dialogo
                    finalizaDialogo(true, "Nenhum assistente loacalizado.");
                }

                // Nothing is returned; every outcome, including any exception, which shows the
                // same message as a null result, has already been posted through finalizaDialogo.
                return null;

            }

        }.execute();

    }


    @Override
    protected void initScreen() {
        // Instancia objetos de componentes visuais
        this.listItens = (ListView) this.findViewById(R.id.lista);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the base class setup so that initScreen can find
        // R.id.lista. listItens is assigned only in initScreen and is used right below.
        setContentView(R.layout.lista_generica);
        super.onCreate(savedInstanceState);

        pesquisarAssistente();

        // Click
        listItens.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes listaAssistentes directly, e.g. the third row maps to
                // listaAssistentes.get(2).
                VendaClienteActivity.assistente = (Profissional)ListaAssistenteActivity.this.listaAssistentes.get(position);

                setResult(RESULT_OK);
                finish();
            }

        });

    }

    @Override
    protected void onDestroy() {
        // A search still running ends after the window is gone, so the dialog is closed here.
        if (dialog != null) dialog.dismiss();
        super.onDestroy();
    }
}
