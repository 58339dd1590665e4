/*
 * Lists the assistants that match the text in the professional sale screen's assistant field and
 * writes the chosen one back into that screen. pesquisarAssistente shows a blocking progress
 * dialog and runs the query on a background task, which fills dataList with name/code rows.
 * finalizaDialogo then posts to the main thread to bind the list or show the error text. A tap
 * fills VendaProfissionalActivity.edtAssistente with "code - name", stores the Profissional in
 * VendaProfissionalActivity.assistente, and moves focus to the assistant value field before
 * closing. All values shared with the other screen pass through static fields of
 * VendaProfissionalActivity.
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
import android.widget.TextView;
import android.widget.Toast;

import br.com.valridex.azcomanda.carregadados.CarregaDadosProfissionais;
import br.com.valridex.azcomanda.pojo.Profissional;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListaAssistenteProfissionaisActivity extends BaseActivity {

    /**
     * Progress dialog of the running search; created in pesquisarAssistente and closed by
     * finalizaDialogo or onDestroy.
     */
    private ProgressDialog dialog;

    private ListView listItens;
    private CarregaDadosProfissionais carregaDadosAssistentes;
    /**
     * Search result. Rows are built from it in order, so a row position is also its index here.
     */
    private List<Profissional> listaAssistentes;
    /**
     * Created with the activity on the main thread, so UI work the background task posts through
     * it runs there.
     */
    private Handler handler = new Handler();
    private List<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

    /**
     * Binds dataList to the built-in two-line row, with "nome" on the first line and "id" on the
     * second. The click handler later reads these two lines back.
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
     * Called on the background thread. The posted runnable shows msg as a toast when erro is true,
     * otherwise binds the list, and then closes the progress dialog.
     */
    private void finalizaDialogo(final boolean erro, final String msg){
        // Permite que o controle Progress Dialog seja acessado dentro da thread
        handler.post(new Runnable() {

            public void run() {

                if (erro == true){

                    Toast.makeText(ListaAssistenteProfissionaisActivity.this, msg, Toast.LENGTH_LONG).show();

                }else{
                    AtualizarTela();
                }
                // Fecha o dialog
                dialog.dismiss();

            }

        });

    }

    // Muda o foco para o valor do assistente
    private void focusValorAssistente(){

        // The value field and its label are enabled and focus moves there, so after a pick the
        // user goes straight to entering the assistant value.
        VendaProfissionalActivity.edtValorAssistente.setEnabled(true);
        VendaProfissionalActivity.edtValorAssistente.setFocusableInTouchMode(true);
        VendaProfissionalActivity.edtValorAssistente.requestFocus();
        VendaProfissionalActivity.txValorAssistente.setEnabled(true);

    }

    private void pesquisarAssistente() {

        dialog = ProgressDialog.show(ListaAssistenteProfissionaisActivity.this, "Aguarde...", "Pesquisando registros.", false, true);
        // Overrides the cancelable flag given to show, so the dialog stays until the search ends.
        dialog.setCancelable(false);

        // Built once and reused by later searches. It is given BaseActivity.currentActivity rather
        // than this screen.
        if (null == this.carregaDadosAssistentes)
            this.carregaDadosAssistentes = new CarregaDadosProfissionais(BaseActivity.currentActivity);

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... arg0) {

                try {

                    // dataList is reset first so a repeated search does not append to old rows.
                    ListaAssistenteProfissionaisActivity.this.dataList.clear();

                    String[] signo = VendaProfissionalActivity.edtItem.getText().toString().trim().split("-");
                    String xAssistente = VendaProfissionalActivity.edtAssistente.getText().toString().trim();
                    String[] xProfissional = VendaProfissionalActivity.edtProfissional.getText().toString().trim().split("-");

                    // Recebe lista de dados dos Assistentes
                    ListaAssistenteProfissionaisActivity.this.listaAssistentes = ListaAssistenteProfissionaisActivity.this.carregaDadosAssistentes.getListaProfissionaisDados(VendaProfissionalActivity.edtAssistente.getText().toString(), 0, "Texto");

                    // Verifica se existe assistente na lista
                    if (null != ListaAssistenteProfissionaisActivity.this.listaAssistentes) {

                        // A null result takes the error branch. A non-null but empty list skips
                        // this loop and still takes the normal path, leaving an empty list on
                        // screen.
                        if (ListaAssistenteProfissionaisActivity.this.listaAssistentes.size() > 0) {
                            // Redireciona recebendo os dados no HashMap e adiciona na lista.
                            for(int i = 0; i < listaAssistentes.size(); i++){

                                HashMap<String, String> hashMap = new HashMap<String, String>();
                                // Row text is the name plus the code as a string, e.g. code 12
                                // becomes "12" on the second line.
                                hashMap.put("nome", listaAssistentes.get(i).getNome().toString());
                                hashMap.put("id", String.valueOf(listaAssistentes.get(i).getCodigo()));
                                ListaAssistenteProfissionaisActivity.this.dataList.add(hashMap);

                            }
                        }

                        // Fecha o dialog
                        dialog.dismiss();

                        // Finaliza o dialogo em modo normal
                        finalizaDialogo(false, "");
                    } else {
                        // ELSE DO Nenhum assistente localizado
                        // Fecha o dialog
                        dialog.dismiss();

                        // Finaliza o dialogo em modo erro
                        finalizaDialogo(true, "Nenhum assistente localizado.");


                    }
                } catch (Exception ex) {
                    // Fecha o dialog
                    dialog.dismiss();

                    // Finaliza o dialogo
                    finalizaDialogo(true, ex.toString());

                }

                // Nothing is returned; every outcome has already been posted through
                // finalizaDialogo, including an exception, whose own text becomes the toast.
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
        // R.id.lista. listItens is assigned only there and is used right below.
        setContentView(R.layout.lista_generica);
        super.onCreate(savedInstanceState);

        pesquisarAssistente();

        // Click
        listItens.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Pega valor do texto
                TextView itemID = (TextView) view.findViewById(android.R.id.text2);
                // The row's second line holds the code and its first line the name. They are
                // joined as code - name, e.g. 12 and N give "12 - N", the format written into the
                // assistant field.
                TextView nome = (TextView) view.findViewById(android.R.id.text1);
                String retorno = itemID.getText().toString().trim() + " - " + nome.getText().toString().trim();

                // Verifica se retornou algum valor
                if (retorno.length() > 0){
                    // Carrega assistente
                    VendaProfissionalActivity.edtAssistente.setText(retorno);
                    // position indexes listaAssistentes directly, since rows follow the list
                    // order.
                    VendaProfissionalActivity.assistente = (Profissional)ListaAssistenteProfissionaisActivity.this.listaAssistentes.get(position);

                    // Muda o foco para o valor do assistente
                    focusValorAssistente();

                    // Fecha a tela
                    finish();
                }
                else{

                    // Devolve o foco ao campo do assistente
                    VendaProfissionalActivity.edtAssistente.setFocusableInTouchMode(true);
                    VendaProfissionalActivity.edtAssistente.requestFocus();
                }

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
